package standin;

import java.nio.file.Path;
import java.util.Map;

/**
 * Test helper: makes the SoftHSM2 token of a test class with stubs/softhsm/make-token.sh, in the folder of
 * SOFTHSM2_CONF (set by the pom for every test JVM), before the PKCS#11 library is loaded.
 */
public class SoftHsmToken {

	public static final String USER_PIN = "123456";

	/** Makes the token with the script's defaults, changed by env; returns its folder. */
	public static Path make(Map<String, String> env) throws Exception {
		Path dir = Path.of(System.getenv("SOFTHSM2_CONF")).getParent();
		ProcessBuilder builder = new ProcessBuilder("stubs/softhsm/make-token.sh", dir.toString()).inheritIO();
		builder.environment().putAll(env);
		if (builder.start().waitFor() != 0) {
			throw new IllegalStateException("make-token.sh failed");
		}
		// The certificates start at the second they were made; the date checks want a time strictly after it.
		Thread.sleep(1100);
		return dir;
	}

	/** Runs pkcs11-tool on the token, logged in as the user. */
	public static void pkcs11Tool(String... args) throws Exception {
		String[] command = new String[args.length + 5];
		System.arraycopy(new String[] { "pkcs11-tool", "--module", controller.CPkcs11.LIBRARY, "--login", "--pin=" + USER_PIN }, 0, command, 0, 5);
		System.arraycopy(args, 0, command, 5, args.length);
		if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
			throw new IllegalStateException("pkcs11-tool failed");
		}
	}
}
