/*
 * Contract for a settings switch: its title, its starting state and its change listener.
 */
package notification;

import android.widget.CompoundButton;

public interface ToggleSetting extends CompoundButton.OnCheckedChangeListener {

    public boolean isEnabled();

    public String getTitle();
}
