package tr.gov.norverix.bilgem.esya.common.gm;

import java.io.IOException;

import javax.smartcardio.CardException;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.dataStructures.Version;

/**
 * Provides utilities for AKIS cards.
 */
public class CardUtil {
	public static final byte[] PKCS15_FILE_ID = new byte[] { (byte) 0x3D, (byte) 0x01 };

	/**
	 * Concatenates the given arrays into one.
	 */
	static byte[] a(byte[]... fs) {
		int s = 0;
		for (byte[] f : fs)
			s += f.length;
		byte[] r = new byte[s];
		s = 0;
		for (byte[] f : fs) {
			System.arraycopy(f, 0, r, s, f.length);
			s += f.length;
		}
		return r;
	}

	/**
	 * Selects the file from MF by path and reads it with repeated commands until the whole file is read.
	 * 
	 * @throws AkisException
	 * @throws CardException
	 */
	public static byte[] readFileBySelectingUnderActiveDF(AbstractAkisCommands akisCard, byte[] path)
			throws AkisException, CardException {
		byte[] fileContents = null;

		int fileLength = akisCard.selectFromMFByPath(path).getFileLength();
		if (fileLength > 0) {
			fileContents = new byte[fileLength];
			int remaining = fileLength;
			int offset = 0;
			while (remaining > 0) {
				ResponseAPDU respAPDU = akisCard.sendCommand(new byte[] { 0x00, (byte) 0xB0, (byte) (offset >> 8), (byte) offset,
						(byte) Math.min(remaining, 0xFF) });
				int readLen = respAPDU.getData().length;
				System.arraycopy(respAPDU.getData(), 0, fileContents, offset, readLen);
				remaining -= readLen;
				offset += readLen;
			}
		}
		return fileContents;
	}

	/**
	 * Returns false for the listed AKIS versions and true for any other version.
	 */
	public static boolean isVersion20(Version aVersion) {
		try {
			if (aVersion == Version.V10_UEKAE
					|| aVersion == Version.V11_UEKAE_INF
					|| aVersion == Version.V121_UEKAE_INF
					|| aVersion == Version.V121_UEKAE_NXP
					|| aVersion == Version.V121_UEKAE_UKiS
					|| aVersion == Version.V121_UEKAE_UKIS_HHNEC
					|| aVersion == Version.V121_UEKAE_UKiS_SMIC
					|| aVersion == Version.V122_UEKAE_INF
					|| aVersion == Version.V122_UEKAE_NXP
					|| aVersion == Version.V122_UEKAE_UKiS_HHNEC
					|| aVersion == Version.V122_UEKAE_UKiS_SMIC
					|| aVersion == Version.V12_UEKAE_INF
					|| aVersion == Version.V12_UEKAE_NXP
					|| aVersion == Version.V12_UEKAE_UKiS
					|| aVersion == Version.V13_UEKAE_INF
					|| aVersion == Version.V14_UEKAE_INF
					|| aVersion == Version.V14_UEKAE_NXP) {
				return false;
			}
		} catch (UnsupportedVersionException e) {
			throw e;
		}
		return true;
	}

	/**
	 * Reads the file at the given path, using binary reads on version 2.0 cards.
	 * 
	 * @throws CardException
	 * @throws UnsupportedVersionException
	 * @throws IOException
	 * @throws AkisException
	 */
	public static byte[] readFile(AbstractAkisCommands akisCard, byte[] path)
			throws CardException, UnsupportedVersionException, IOException, AkisException {
		try {
			
			Version version = akisCard.getVersion();
		if (isVersion20(version) == false) {
			return readFileBySelectingUnderActiveDF(akisCard, path);
		} 
		} catch (CardException e) {
			throw e;
		}
		byte[] fileContents = null;

		int fileLength = akisCard.selectFromMFByPath(path).getFileLength();
		if (fileLength > 0)
			fileContents = akisCard.readBinaryFile(fileLength);

		return fileContents;
	}

}
