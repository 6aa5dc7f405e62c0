/*
 * Command line that checks seven arguments, builds the time-stamp settings from them, has the
 * client stamp the file, then reads the stamp's TSTInfo back and prints its time, serial number,
 * policy OID and digest. main routes standard output through a filtering stream and turns
 * calistir's result into the process exit code. calistir takes the output stream as a parameter
 * and returns the code instead of exiting.
 */
package tr.gov.norverix.uekae.esya.tssclient.console;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bouncycastle.util.encoders.Hex;

import tr.gov.norverix.uekae.esya.tssclient.client.ZDAyar;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDIstemci;
import tr.gov.norverix.uekae.esya.tssclient.console.util.ZDCms;
import tr.gov.norverix.uekae.esya.tssclient.console.util.ZDTstInfo;
import tr.gov.norverix.uekae.esya.tssclient.exceptions.ArgErrorException;

/**
 * Zaman damgası istemcisinin komut satırı:
 * {@code -Z <dosya> <sunucu> <port> <müşteri no> <şifre> <özet algoritması>}
 * dosyaya zaman damgası alır ve &lt;dosya&gt;.zd olarak yazar; hata olursa hatayı
 * &lt;dosya&gt;_ZDERROR dosyasına yazar ve 0'dan farklı bir kodla çıkar.
 */
public final class TssClientConsole
{
	static final String KULLANIM = "Kullanım: -Z <dosya> <sunucu> <port> <müşteri no> <şifre> <özet algoritması>";

	private TssClientConsole() {
	}

	public static void main(String[] aArgs) {
		System.setOut(new FilteredPrintStream(System.out));
		System.exit(calistir(aArgs, System.out));
	}

	/**
	 * @return çıkış kodu: 0 başarılı, 1 zaman damgası alınamadı, 2 argümanlar hatalı
	 */
	static int calistir(String[] aArgs, PrintStream aOut) {
		// The first argument must be exactly -Z and there must be exactly seven; any other shape
		// prints the usage line and gives 2 without touching the file.
		if (aArgs.length != 7 || !"-Z".equals(aArgs[0])) {
			aOut.println(KULLANIM);
			return 2;
		}
		File dosya = new File(aArgs[1]);
		try {
			// Arguments two to six in order: server, port, customer number, password, digest
			// algorithm. A non-numeric port fails here, inside the try, so it gives exit code 1
			// and an error file, not 2.
			ZDAyar ayar = new ZDAyar(aArgs[2], port(aArgs[3]), aArgs[4], aArgs[5], aArgs[6]);
			ZDTstInfo bilgi = new ZDCms(new ZDIstemci(ayar).damgala(dosya)).tstInfoAl();
			aOut.println("Zaman damgası alındı: " + dosya.getPath() + ZDIstemci.ZD_UZANTISI);
			aOut.println("Zaman: " + bilgi.zamaniAl().toInstant());
			aOut.println("Seri no: " + bilgi.seriNoAl());
			// The policy OID's arcs are joined with dots, so {1, 2, 3} prints 1.2.3.
			aOut.println("Politika: " + Arrays.stream(bilgi.policyAl()).mapToObj(String::valueOf).collect(Collectors.joining(".")));
			aOut.println("Özet: " + Hex.toHexString(bilgi.ozetMesajiAl()));
			return 0;
		} catch (Exception e) {
			aOut.println("HATA: " + e.getMessage());
			try {
				// The error file sits beside the input as the input path plus _ZDERROR; a null
				// message is written as the text null, and a failure to write the file is ignored
				// so the exit code stays 1.
				Files.write(new File(dosya.getPath() + "_ZDERROR").toPath(),
						String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
			return 1;
		}
	}

	private static int port(String aPort) throws ArgErrorException {
		try {
			return Integer.parseInt(aPort);
		} catch (NumberFormatException e) {
			throw new ArgErrorException("Port bir sayı olmalı: " + aPort, e);
		}
	}
}
