package wearsettings;

import android.content.DialogInterface;

import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

/** OK of the "log in to enable Quick Balance on the watch" dialog: closes the wear settings. */
public final class LoginRequiredListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public LoginRequiredListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.finishActivity();
    }
}
