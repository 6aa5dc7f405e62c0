/*
 * Checks that EncryptionService decrypts only with the passphrase that encrypted, and when
 * UserConfiguration counts the stored secrets as complete.
 */
package com.melnevel.registrar.service;

import com.melnevel.gipsy.medula.dto.SimplifiedUserInfo;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The additional data (PIN, Medula password) is kept encrypted with the user's password.
 */
class EncryptionServiceTest {

    @Test
    void onlyTheSamePassphraseDecrypts() {
        // A new instance is fetched for decryption, so the round trip does not depend on one
        // instance's state; a different passphrase throws IllegalStateException.
        String encrypted = EncryptionService.getInstance("Parola123").encrypt("123456");
        assertNotEquals("123456", encrypted);
        assertEquals("123456", EncryptionService.getInstance("Parola123").decrypt(encrypted));
        assertThrows(IllegalStateException.class, () -> EncryptionService.getInstance("Yanlis").decrypt(encrypted));
    }

    @Test
    void additionalDataIsPresentWithPinAndTheMedulaPasswordWhenNeeded() {
        UserConfiguration configuration = UserConfiguration.getNewInstance();
        SimplifiedUserInfo info = new SimplifiedUserInfo();
        info.setUniqueId("10000000146");
        info.setNeedsMedulaPassword(true);
        configuration.setUserInfo(info);
        configuration.setEncryptedPin("pin");
        // With needsMedulaPassword set, an encrypted PIN alone is not enough; the encrypted Medula
        // password must also be present.
        assertFalse(configuration.isAdditionalDataPresent());
        configuration.setEncryptedMedulaPassword("medula");
        assertTrue(configuration.isAdditionalDataPresent());
    }
}
