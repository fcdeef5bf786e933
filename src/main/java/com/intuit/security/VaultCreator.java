package com.intuit.security;

/**
 * Creates secure vaults (hands on to {@link SecureVault#createVault}).
 */
public final class VaultCreator {

    private VaultCreator() {
    }

    /** Creates the named vault protected by the PIN and salt; fails when it already exists. */
    public static void createVault(String name, String pin, String salt) throws SecureVaultException {
        SecureVault.createVault(name, pin, salt);
    }
}
