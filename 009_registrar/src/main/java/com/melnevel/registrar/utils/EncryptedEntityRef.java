package com.melnevel.registrar.utils;

import com.melnevel.registrar.service.EncryptionService;

/**
 * A value in a settings file kept encrypted with the installation's key.
 */
public final class EncryptedEntityRef {

    private EncryptedEntityRef() {
    }

    public static String decrypt(String encrypted) {
        return EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign()).decrypt(encrypted);
    }
}
