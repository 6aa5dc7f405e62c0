/*
 * Checks that the card status check fails with code 74 both when SoftHSM2 has no token and when
 * getting the PKCS#11 wrapper throws. noToken rewrites the file SOFTHSM2_CONF names, so that its
 * token directory is empty.
 */
package com.lormelix;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mockStatic;

import com.lormelix.blo.CardStatusBLO;
import com.lormelix.exception.EtugramCardException;

import controller.CPkcs11;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProviderException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/** The card check when no token is inserted (SoftHSM2 with no token) and when the PKCS#11 library is missing. */
class CardMissingTest {

	@BeforeAll
	static void noToken() throws Exception {
		Path conf = Path.of(System.getenv("SOFTHSM2_CONF"));
		Path tokens = Files.createDirectories(conf.resolveSibling("no-tokens"));
		// The config file itself is overwritten, pointing tokendir at the new empty folder and
		// using the file object store.
		Files.writeString(conf, "directories.tokendir = " + tokens + "\nobjectstore.backend = file\n");
	}

	@Test
	void noCardInTheReader() {
		EtugramCardException e = assertThrows(EtugramCardException.class, () -> new CardStatusBLO().checkCardStatus());
		assertEquals(74, e.getCode());
	}

	@Test
	void noPkcs11Library() {
		// The static mock holds only inside this try block and in this thread; getWrapper throws
		// as it would without a library.
		try (MockedStatic<CPkcs11> pkcs11 = mockStatic(CPkcs11.class)) {
			pkcs11.when(CPkcs11::getWrapper).thenThrow(new ProviderException("no library"));
			assertEquals(74, assertThrows(EtugramCardException.class, () -> new CardStatusBLO().checkCardStatus()).getCode());
		}
	}
}
