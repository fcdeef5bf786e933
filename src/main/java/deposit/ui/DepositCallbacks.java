package deposit.ui;

import androidx.lifecycle.LifecycleOwner;

/**
 * What the deposit item rows ask of the deposit screen: open the camera for a side of the check,
 * or open the registration page. The screen is also the lifecycle owner the rows observe with.
 */
public interface DepositCallbacks extends LifecycleOwner {
    void showCamera(boolean isFront, boolean isAutoMode);

    void showRegistration();
}
