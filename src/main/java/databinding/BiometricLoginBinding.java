/*
 * Wraps a biometric login page that is already inflated. bind looks up the icon group, the icon
 * image and the label under the given root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * Views of the biometric login page (layout fragment_biometric_login): the unlock icon group, its
 * image and its label.
 */
public final class BiometricLoginBinding {
    public final View root;
    public final LinearLayout biometricLoginPageIcon;
    public final ImageView biometricLoginPageIconId;
    public final TextView biometricLoginPageText;

    private BiometricLoginBinding(View root, LinearLayout icon, ImageView iconId, TextView text) {
        this.root = root;
        this.biometricLoginPageIcon = icon;
        this.biometricLoginPageIconId = iconId;
        this.biometricLoginPageText = text;
    }

    public View getRoot() {
        return root;
    }

    /**
     * bind does not inflate anything, so root must already contain the three ids. The type of each
     * look-up is inferred from the constructor's parameters, so a view of another type throws
     * ClassCastException at this call.
     */
    public static BiometricLoginBinding bind(View root) {
        return new BiometricLoginBinding(root,
                root.findViewById(R.id.biometric_login_page_icon),
                root.findViewById(R.id.biometric_login_page_icon_id),
                root.findViewById(R.id.biometric_login_page_text));
    }
}
