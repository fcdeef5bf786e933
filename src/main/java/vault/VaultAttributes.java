package vault;

/**
 * One row of the VAULTS table of VaultStore (see VaultStore.getVaultInfo): the values as stored,
 * as strings.
 */
public class VaultAttributes {
    public String vaultId;
    public String vaultType;
    public String vaultAlgo;
    public boolean qcEncrypted;
    public String idleTimeoutSecs;
    public String pinTimeoutMins;
    public String kdCrypto;
    public String iv;
    public String pinFlags;
    public String pinLockCount;
    public String pinLockSecs;
    public String lastPinFail;
    public String pinFailCount;
    public String mac;
}
