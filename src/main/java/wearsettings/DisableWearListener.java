package wearsettings;

import android.content.DialogInterface;

import app.banking.PrefsStore;

import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

import wear.AndroidWearPluginManager;

/** OK of the "disable Quick Balance on the watch" dialog: turns the wear permission off. */
public final class DisableWearListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public DisableWearListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsStore.putBoolean("isWearPermissionEnabled", false);
        AndroidWearPluginManager.UpdateNotifier.sendUpdateBroadcast();
        fragment.updateSwitchState();
    }
}
