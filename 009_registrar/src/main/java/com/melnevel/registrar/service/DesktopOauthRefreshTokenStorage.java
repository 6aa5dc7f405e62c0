/*
 * Keeps an OAuth refresh token across restarts as an encrypted UTF-8 file under the user's home
 * persign folder, never as plaintext. The encryption is keyed by a salt file stored beside the
 * token. save encrypts with EncryptionService and writes the file. load reads, trims and decrypts
 * it, returning null when anything fails. Both paths fetch the same salt file, so load reuses the
 * salt that save used; clear removes only the token.
 */
package com.melnevel.registrar.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;

import org.slf4j.LoggerFactory;

/**
 * Oturum / yeniden başlatma sonrası OAuth {@code refresh_token} saklar (plaintext token diske yazılmaz).
 * Şifreleme için kalıcı salt {@code ~/persign/.oauth_refresh_salt} üzerinden türetilir.
 */
public final class DesktopOauthRefreshTokenStorage {

	private static final Path SALT_PATH = Paths.get(System.getProperty("user.home"), "persign", ".oauth_refresh_salt");
	private static final Path TOKEN_PATH = Paths.get(System.getProperty("user.home"), "persign", ".oauth_refresh_token");

	private DesktopOauthRefreshTokenStorage() {
	}

	/**
	 * A null or blank token is ignored and leaves any stored token in place. Failures writing the
	 * salt or the token surface as RuntimeException.
	 */
	public static void save(String plaintextRefreshToken) {
		if (plaintextRefreshToken == null || plaintextRefreshToken.isBlank()) {
			return;
		}
		String encrypted = EncryptionService.getInstance(loadOrCreateSalt()).encrypt(plaintextRefreshToken);
		writeEncryptedToken(encrypted);
	}

	public static String load() {
		String encrypted = readEncryptedToken();
		if (encrypted == null || encrypted.isBlank()) {
			return null;
		}
		// Any exception here is logged and turned into null, including the RuntimeException
		// loadOrCreateSalt throws when the salt cannot be read or created.
		try {
			return EncryptionService.getInstance(loadOrCreateSalt()).decrypt(encrypted);
		} catch (Exception e) {
			LoggerFactory.getLogger(DesktopOauthRefreshTokenStorage.class)
					.warn("Could not decrypt stored OAuth refresh token", e);
			return null;
		}
	}

	/**
	 * Only the token file is deleted; the salt stays, so a later save reuses it.
	 */
	public static void clear() {
		try {
			Files.deleteIfExists(TOKEN_PATH);
		} catch (IOException e) {
			LoggerFactory.getLogger(DesktopOauthRefreshTokenStorage.class)
					.warn("Could not delete stored OAuth refresh token", e);
		}
	}

	private static void writeEncryptedToken(String encrypted) {
		try {
			// Files.write does not create missing parent directories, so the persign folder is
			// created first; an existing token file is overwritten.
			Files.createDirectories(TOKEN_PATH.getParent());
			Files.write(TOKEN_PATH, encrypted.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException("Could not store OAuth refresh token", e);
		}
	}

	private static String readEncryptedToken() {
		try {
			if (!Files.isRegularFile(TOKEN_PATH)) {
				return null;
			}
			// Trimmed so trailing whitespace or line breaks in the file do not reach decryption.
			return new String(Files.readAllBytes(TOKEN_PATH), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			LoggerFactory.getLogger(DesktopOauthRefreshTokenStorage.class)
					.warn("Could not read stored OAuth refresh token", e);
			return null;
		}
	}

	/**
	 * With no salt file, 32 random bytes are generated; 256 bits encode to 43 URL-safe Base64
	 * characters without padding. An existing file is read and trimmed as is, with no check of its
	 * length or format.
	 */
	private static String loadOrCreateSalt() {
		try {
			if (Files.isRegularFile(SALT_PATH)) {
				return new String(Files.readAllBytes(SALT_PATH), StandardCharsets.UTF_8).trim();
			}
			Files.createDirectories(SALT_PATH.getParent());
			byte[] bytes = new byte[32];
			new SecureRandom().nextBytes(bytes);
			String salt = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
			Files.write(SALT_PATH, salt.getBytes(StandardCharsets.UTF_8));
			return salt;
		} catch (IOException e) {
			throw new RuntimeException("Could not initialize OAuth refresh token salt", e);
		}
	}
}
