/*
 * Writes data to a smart card and loads a two-part DES key onto it, over a single CardChannel.
 * Each write selects the master file 3F00, then the given directory path, then the target file,
 * and sends the data as ISO 7816 UPDATE BINARY (0xD6) commands of at most 230 bytes. The key
 * loader first sends a PUK-verify command and a second fixed command. It then reads the key
 * references already on the card and picks a free reference in the range that matches the
 * requested usage. It stores the key and returns the chosen reference. Command prefixes and error
 * texts come from a static string table that is filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis1_X;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.uekae.esya.api.cardinit.util.Constants;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;
import tr.gov.norverix.uekae.esya.api.cardinit.util.InitializationException;

public class ValidationDataWriter
{

	/**
	 * Modes passed to selectFile; selectByFid turns P1_SELECT_MF into 0x00 and P1_SELECT_EF into
	 * 0x02 in byte 2 of the SELECT command.
	 */
	private static final int P1_SELECT_MF = 0x00;
	private static final int P1_SELECT_EF = 0x01;
	private static final int P2_FIRST = 0x00;
	private static final int P2_SECOND = 0x01;
	private static final int P2_THIRD = 0x02;

    Card card = null;


	/**
	 * Every command in this class goes through this channel.
	 */
	private CardChannel channel;

	/**
	 * Its length byte and its hex are appended to the verify command in write3DESPrivateKey.
	 */
	private byte[] puk;

	public ValidationDataWriter(CardChannel channel, byte[] puk)
	{
		this.channel = channel;
		this.puk = puk;
	}

    /**
     * Splits path with a separator taken from the string table and parses fid and each path part
     * as decimal integers, so a non-numeric part throws NumberFormatException before any command
     * is sent.
     */
    public void writeData(byte[] data, String fid, String path) throws CardException
    {
        String[] paths = path.split(strings[0]);
        int[] parts = new int[paths.length];
        for (int i =0; i< paths.length; i++)
        {
            parts[i] = Integer.parseInt(paths[i]);
        }
        writeData(data, Integer.parseInt(fid), parts);
    }

    /**
     * Selection order matters: 3F00 first, then each directory in the order given, then the file
     * itself, because the UPDATE BINARY commands that follow act on the file selected last.
     */
    public void writeData(byte[] data, int fileID, int... fileIDPath) throws CardException
	{
		selectFile(0x3F00, P1_SELECT_MF);
		for (int filePath : fileIDPath)
			selectFile(filePath, P1_SELECT_MF);

		selectFile(fileID, P1_SELECT_EF);

		// Holds the header CLA 00, INS D6, P1/P2 offset, Lc, followed by up to 230 data bytes.
		final int MAX_DATA_LENGTH = 230;

		byte data2[] = new byte[5 + MAX_DATA_LENGTH];

		data2[0] = (byte) 0x0;
		data2[1] = (byte) 0xD6;
		int offset = 0x00;
		data2[4] = (byte) MAX_DATA_LENGTH;
		// Example with a 500-byte input: nn is 2, so two full chunks go out at offsets 0 and 230,
		// then the pass at offset 460 sends the last 40 bytes.
		int nn = data.length / MAX_DATA_LENGTH;
		for (int i = 0; i <= nn; i++, offset += MAX_DATA_LENGTH)
		{
			// This branch handles the last partial chunk, or stops at once when the length is an
			// exact multiple of 230. For example, 460 bytes leave dataLeft 0 at offset 460, so
			// nothing more is sent.
			if ((MAX_DATA_LENGTH + offset) > data.length)
			{
                int dataLeft = data.length - offset;
                if (dataLeft == 0)
                    break;
				copyBytes(data, offset, data2, 5, dataLeft);
				// The byte offset is split across P1 (high byte) and P2 (low byte).
				data2[2] = (byte) ((offset & 0xFF00) >> 8);
				data2[3] = (byte) (offset & 0x00FF);
				data2[4] = (byte) dataLeft;
				// Length is 235 - 230 + dataLeft, that is, the 5 header bytes plus only the
				// remaining data, so stale bytes from the previous chunk are not sent.
				CommandAPDU apdu = new CommandAPDU(data2, 0, data2.length-MAX_DATA_LENGTH+dataLeft);
				ResponseAPDU response = channel.transmit(apdu);
				if (response.getSW() != 0x9000)
					throw new CardException(strings[27] + HexConverter.byteArrayToHexString(apdu.getBytes()) + strings[28] + Integer.toHexString(response.getSW()));
				break;
			}
			copyBytes(data, offset, data2, 5, MAX_DATA_LENGTH);
			data2[2] = (byte) ((offset & 0xFF00) >> 8);
			data2[3] = (byte) (offset & 0x00FF);
			CommandAPDU apdu = new CommandAPDU(data2);
			ResponseAPDU response = channel.transmit(apdu);
			if (response.getSW() != 0x9000)
				throw new CardException(strings[30] + HexConverter.byteArrayToHexString(data2) + strings[29] + Integer.toHexString(response.getSW()));

		}
	}

	/**
	 * Copies len bytes one at a time, with no checks beyond Java's own array-index checks.
	 */
	private void copyBytes(byte[] data1, int offset, byte[] data2, int dest, int len)
	{
		for (int i = 0; i < len; i++, dest++, offset++)
		{
			data2[dest] = data1[offset];
		}
	}

	/**
	 * Needs key to hold at least 16 bytes. keyIden entries 0, 1 and 2 are read as a hex key class,
	 * a usage code and a hex key number. It returns the reference used, with bit 0x80 set.
	 */
	public int write3DESPrivateKey(String keyIden, byte[] key, int akisVer) throws CardException, InitializationException {

        // The verify data is a single length byte followed by the PUK bytes, both hex-encoded
        // after a command prefix from the table.
        byte length = (byte) puk.length;
        String prependRogueOutput = HexConverter.byteToHexString(length) + HexConverter.byteArrayToHexString(puk);

		CommandAPDU apduVerifyPuk = new CommandAPDU(HexConverter.hexStringToByteArray(strings[20] + prependRogueOutput));
		CommandAPDU apduAfterVerify = new CommandAPDU(HexConverter.hexStringToByteArray(strings[4]));
		ResponseAPDU responseAfterVerify;
		ResponseAPDU responseVerifyPuk;

		responseVerifyPuk = channel.transmit(apduVerifyPuk);
		int swVerifyPuk = responseVerifyPuk.getSW();

        if (swVerifyPuk != 0x9000)
            throw (new InitializationException(strings[5] + HexConverter
                .intToHexString(swVerifyPuk) + strings[11] + PCSCErrorStr.getStr(swVerifyPuk)));

        responseAfterVerify = channel.transmit(apduAfterVerify);
        int swAfterVerify = responseAfterVerify.getSW();
		if (swAfterVerify != 0x9000)
			throw (new InitializationException(strings[21] + HexConverter
                .intToHexString(swAfterVerify) + strings[18] + PCSCErrorStr.getStr(swAfterVerify)));

		int keyUsage;
		// Splits keyIden into single-character strings.
		String[] curKeyIden = keyIden.split("");
		int keyCLA = Integer.parseInt(curKeyIden[0],16);
		selectFile(keyCLA, P1_SELECT_MF);
		// Maps the usage character to 0x01, 0x00 or 0x02, and rejects any other with
		// CardException.
		if(curKeyIden[1].equals(strings[15]))
			keyUsage = 0x01;
		else if(curKeyIden[1].equals(strings[6]))
			keyUsage = 0x00;
		else if(curKeyIden[1].equals(strings[22]))
			keyUsage = 0x02;
		else
			throw new CardException(strings[25] + curKeyIden[1]);

        int keyNo = Integer.parseInt(curKeyIden[2], 16);
        // On these versions a requested number of 0x41 is moved to 0x10, which is the lowest
        // reference in their upper range.
        if (akisVer == Constants.AKIS11   || akisVer == Constants.AKIS12I ||
            akisVer == Constants.AKIS12N  || akisVer == Constants.AKIS121I ||
            akisVer == Constants.AKIS121N || akisVer == Constants.AKIS122I || akisVer == Constants.AKIS122N)
        {
            if (keyNo == 0x41)
                keyNo = 0x10;
        }

        byte[] getDataForKeyIDs = null;
		CommandAPDU apdu = new CommandAPDU(hexToBytes(strings[8]));
		ResponseAPDU response;

		response = channel.transmit(apdu);
		// Status 6419 is accepted as well as 9000, and the full response bytes are then scanned.
		if (response.getSW() != 0x9000 && response.getSW() != 0x6419)
			throw new CardException(strings[13] + Integer.toHexString(response.getSW()));

		getDataForKeyIDs = response.getBytes();

		int keyCount = 0;
		// The key count is the signed byte at index 2, so a response of two bytes or fewer counts
		// as no keys.
		if (getDataForKeyIDs.length > 2)
			keyCount = getDataForKeyIDs[2];

		if (keyCount != 0)
		{
			// Highest key references already present on the card, per range
			int lastSignKeyRef = 0;
			int lastCipherKeyRef;
			// Reference entries start at byte 5 and are 4 bytes apart on the listed versions and 3
			// bytes apart otherwise. Their ranges top out at 0x1F and 0x7F respectively.
			int firstKeyCLAoffset = 5;
			int keyLimSignExc;
			int maxCardKeyRef;
			int maxSignKeyRef;
			int keyCLAoffsetStep;
	        if (akisVer == Constants.AKIS11   || akisVer == Constants.AKIS12I ||
	            akisVer == Constants.AKIS12N  || akisVer == Constants.AKIS121I ||
	            akisVer == Constants.AKIS121N || akisVer == Constants.AKIS122I || akisVer == Constants.AKIS122N)
	        {
	            lastCipherKeyRef = 0x0F;
	            keyLimSignExc = 0x10;
	            maxCardKeyRef = 0x1F;
	            maxSignKeyRef = 0x0F;
	            keyCLAoffsetStep = 4;
	        }
			else
			{
				lastCipherKeyRef = 0x40;
				keyLimSignExc = 0x41;
				maxCardKeyRef = 0x7F;
				maxSignKeyRef = 0x40;
				keyCLAoffsetStep = 3;
			}

			int keyID;
			for (int i = 0; i < keyCount; i++) {
				keyID = getDataForKeyIDs[firstKeyCLAoffset + (i * keyCLAoffsetStep)];
	            // IDs below keyLimSignExc go to the lower (sign) maximum, higher IDs go to the
	            // upper (cipher) maximum, and 0 or any byte 0x80 and above (read as negative)
	            // throws.
	            if ( (1 <= keyID) && (keyID < keyLimSignExc))
	            {
	                if (lastSignKeyRef < keyID )
	                    lastSignKeyRef = keyID;
	            }
	            else if (keyLimSignExc <= keyID)
	            {
	                if (lastCipherKeyRef < keyID)
	                    lastCipherKeyRef = keyID;
	            }
	            else
	                throw new CardException(strings[9] + Integer.toHexString(keyID) + strings[26]);
			}

			// Usage 0 takes the upper range. Example on a listed version: the card holds 0x03 and
			// 0x12, and the request is 0x11, which is at or below 0x12, so keyNo becomes 0x13. The
			// method throws if 0x1F is already used or if the request lies below 0x10.
			if(keyUsage == 0x00)
			{
	            if (lastCipherKeyRef == maxCardKeyRef)
	                throw new CardException(strings[16] + Integer.toHexString(lastCipherKeyRef) + strings[12]);
	            if (keyNo < keyLimSignExc)
	                throw new CardException(strings[10] + curKeyIden[2] + strings[17]);
	            if (keyNo <= lastCipherKeyRef)
	                keyNo = lastCipherKeyRef + 1;
			}
			else if( (keyUsage == 0x01) || (keyUsage == 0x02))
			{
	            // Usages 1 and 2 share the lower range. The method throws when it is full or when
	            // the request is in the upper range, and otherwise moves past the highest existing
	            // lower reference.
	            if (lastSignKeyRef == maxSignKeyRef)
	                throw new CardException(strings[3] + Integer.toHexString(lastSignKeyRef) + strings[19]);
	            if (keyNo >= keyLimSignExc)
	                throw new CardException(strings[7] + curKeyIden[2] + strings[23]);
	            if (keyNo <= lastSignKeyRef)
	                keyNo = lastSignKeyRef + 1;
			}
		}

		// When the card reports no keys, the requested number is used without range checks.
		keyNo = 0x80 | keyNo;

		byte[] commandData = new byte[25];

		commandData[0] = (byte) 0x80;
		commandData[1] = (byte) 0x1E;
		commandData[2] = (byte) keyNo;

		// Version 0 always gets 0x82. The listed versions get a value chosen by usage, and all
		// other versions leave byte 3 at 0.
		if (akisVer == 0)
			commandData[3] = (byte) 0x82;
        else if (akisVer == Constants.AKIS11  ||akisVer == Constants.AKIS12I ||
                 akisVer == Constants.AKIS12N ||akisVer == Constants.AKIS121I ||
                 akisVer == Constants.AKIS121N || akisVer == Constants.AKIS122I || akisVer == Constants.AKIS122N)
        {
			if (keyUsage == 0x01)
				commandData[3] =  0x01;
			else if (keyUsage == 0x02)
				commandData[3] =  0x30;
			else if (keyUsage == 0x00)
				commandData[3] =  0x02;
		}

		// 0x14 is 20, the length of the two 10-byte tag-length-value blocks that follow.
		commandData[4] = (byte)0x14;

		// Tag B1 carries key bytes 0 to 7 and tag B3 carries bytes 8 to 15.
		commandData[5] = (byte)0xB1;
		commandData[6] = (byte) 0x08;
		for (int i = 0 ; i < 8 ; ++i)
			commandData[7+i] = key[i];

		commandData[15] = (byte)0xB3;
		commandData[16] = (byte) 0x08;
		for (int i = 0 ; i < 8 ; ++i)
			commandData[17+i] = key[i+8];

        CommandAPDU command = new CommandAPDU(commandData);
        ResponseAPDU responseKey = channel.transmit(command);
		if(responseKey.getSW() != 0x9000)
			throw new CardException(strings[14] + (HexConverter.byteArrayToHexString(commandData)) + strings[24] + Integer.toHexString(responseKey.getSW()));
        
		// For example, a reference of 0x13 is returned as 0x93.
		return keyNo;
	}

	private void selectFile(int fileId, int p1) throws CardException
	{
		byte[] idName = fidToBytes(fileId);
		selectByFid(idName, p1);
	}

	/**
	 * Sends SELECT (INS A4) with a 2-byte file ID and Le 2, and throws CardException on any status
	 * other than 9000. A p1 other than the two known modes leaves byte 2 at 0.
	 */
	private void selectByFid(byte[] fid, int p1) throws CardException
	{
		int p2 = 0;
		if (p1 == P1_SELECT_MF)
			p2 = P2_FIRST;
		else if (p1 == P1_SELECT_EF)
			p2 = P2_THIRD;

		ResponseAPDU responseSelectFile;
		CommandAPDU apduSelectFile = new CommandAPDU(new byte[]{ 0x00, (byte)0xa4, (byte) p2, 0x00, (byte) 0x2, fid[0], fid[1], 0x02 });
		responseSelectFile = channel.transmit(apduSelectFile);

		if (responseSelectFile.getSW() != 0x9000)
			throw new CardException(strings[1] + bytesToHex(fid) + strings[2]);
	}

	private byte[] hexToBytes(String str)
	{
		return HexConverter.hexStringToByteArray(str);
	}


	private String bytesToHex(byte[] bytes)
	{
		return HexConverter.byteArrayToHexString(bytes);
	}

	/**
	 * Big-endian: 0x3F00 becomes {0x3F, 0x00}. Bits above 16 are dropped.
	 */
	private byte[] fidToBytes(int fid)
	{
		return new byte[]{(byte)((fid & 0xFF00) >> 8), (byte)(fid & 0xFF)};
	}




	//******************************************************************************
	// ENCODED STRINGS, decoded once when the class is loaded
	//******************************************************************************
	private static final String[] strings;
	/**
	 * Fills the 31 slots of strings once, at class load, before any method can read them.
	 */
	static
	{
		String[] obstrings = new String[31];

		String curstr = "";
		int cindex = -1;
		decode:
		for (;;)
		{
			char[] arr = curstr.toCharArray();
			int i = 0;
			do
			{
				char c = arr[i];

				// Each character is XORed with one of five fixed values chosen by its position
				// modulo 5. Applying the same XOR again gives back the input.
				switch (i % 0x5)
				{
					case 0: c = (char) (c ^ (char) 0x39); break;
					case 1: c = (char) (c ^ (char) 0x34); break;
					case 2: c = (char) (c ^ (char) 0x45); break;
					case 3: c = (char) (c ^ (char) 0x79); break;
					default: c = (char) (c ^ (char) 0x27); break;
				}

				arr[i] = c;
				i++;
			}
			while (i < arr.length);

			String intstr = new String(arr).intern();
			// cindex starts at -1, so the first pass goes to the default case and fills slot 0.
			// After that, case n fills slot n+1 and moves to n+1.
			switch (cindex)
			{
				case 0: obstrings[1] = intstr; curstr = ""; cindex = 1; break;
				case 1: obstrings[2] = intstr; curstr = ""; cindex = 2; break;
				case 2: obstrings[3] = intstr; curstr = ""; cindex = 3; break;
				case 3: obstrings[4] = intstr; curstr = ""; cindex = 4; break;
				case 4: obstrings[5] = intstr; curstr = ""; cindex = 5; break;
				case 5: obstrings[6] = intstr; curstr = ""; cindex = 6; break;
				case 6: obstrings[7] = intstr; curstr = ""; cindex = 7; break;
				case 7: obstrings[8] = intstr; curstr = ""; cindex = 8; break;
				case 8: obstrings[9] = intstr; curstr = ""; cindex = 9; break;
				case 9: obstrings[10] = intstr; curstr = ""; cindex = 10; break;
				case 10: obstrings[11] = intstr; curstr = ""; cindex = 11; break;
				case 11: obstrings[12] = intstr; curstr = ""; cindex = 12; break;
				case 12: obstrings[13] = intstr; curstr = ""; cindex = 13; break;
				case 13: obstrings[14] = intstr; curstr = ""; cindex = 14; break;
				case 14: obstrings[15] = intstr; curstr = ""; cindex = 15; break;
				case 15: obstrings[16] = intstr; curstr = ""; cindex = 16; break;
				case 16: obstrings[17] = intstr; curstr = ""; cindex = 17; break;
				case 17: obstrings[18] = intstr; curstr = ""; cindex = 18; break;
				case 18: obstrings[19] = intstr; curstr = ""; cindex = 19; break;
				case 19: obstrings[20] = intstr; curstr = ""; cindex = 20; break;
				case 20: obstrings[21] = intstr; curstr = ""; cindex = 21; break;
				case 21: obstrings[22] = intstr; curstr = ""; cindex = 22; break;
				case 22: obstrings[23] = intstr; curstr = ""; cindex = 23; break;
				case 23: obstrings[24] = intstr; curstr = ""; cindex = 24; break;
				case 24: obstrings[25] = intstr; curstr = ""; cindex = 25; break;
				case 25: obstrings[26] = intstr; curstr = ""; cindex = 26; break;
				case 26: obstrings[27] = intstr; curstr = ""; cindex = 27; break;
				case 27: obstrings[28] = intstr; curstr = ""; cindex = 28; break;
				case 28: obstrings[29] = intstr; curstr = ""; cindex = 29; break;
				// Slot 30 is the last one, and filling it leaves the labelled loop.
				case 29: obstrings[30] = intstr; break decode;
				default: obstrings[0] = intstr; curstr = ""; cindex = 0; break;
			}
		}
		strings = obstrings;
	}
}
