package wearsettings;

import android.content.DialogInterface;

import app.banking.PrefsStore;

import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

/**
 * OK of the "Quick Balance is set up for another user, turn it off for them?" dialog: drops the
 * other user's enrollment and token, then runs the setup for the current user.
 */
public final class DisableOthersListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public DisableOthersListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsStore.remove("qb_enabled_id");
        PrefsStore.remove("qb_oauth_token");
        PrefsStore.putBoolean("is_quickbalance_on", false);
        AndroidWearSettingsFragment.startQuickBalanceSetup(fragment);
    }
}
