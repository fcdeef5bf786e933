// Stand-in for the receipts SDK core interface (com.priverio.core), not available from a public
// repository. Java, so that Kotlin callers read getState() as the property "state".
package com.priverio.core;

public interface SensibillCore {
    CoreState getState();

    void initialize(Initializer initializer);

    void start(String userIdentifier, SDKStartup callBack);

    void release();

    boolean addTransactionDataObserver(TransactionDataObserver transactionDataObserver);

    boolean removeTransactionDataObserver(TransactionDataObserver transactionDataObserver);
}
