/*
 * Declares three no-argument callbacks, onPrepare, onReset and onRelease, for implementers to
 * supply.
 */
package app.callbacks2;

public interface FundingAccountController {

    void onPrepare();
    void onReset();
    void onRelease();
}
