package deposit.ui;

/**
 * What the deposit item rows ask of the deposit screen: open the camera for a side of the check,
 * or open the registration page.
 */
public interface DepositCallbacks {
    void showCamera(boolean isFront, boolean isAutoMode);

    void showRegistration();
}
