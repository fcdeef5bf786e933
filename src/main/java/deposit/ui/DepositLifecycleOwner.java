/*
 * Marker interface: a LifecycleOwner with no added members.
 */
package deposit.ui;

import androidx.lifecycle.LifecycleOwner;

public interface DepositLifecycleOwner extends LifecycleOwner {
}
