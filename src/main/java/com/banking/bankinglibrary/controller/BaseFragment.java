/*
 * Abstract fragment base that hands host work (finishing, dialogs, request codes, results, system
 * services) to the attaching activity when that activity implements the nested FragmentHost
 * interface. The host is stored in onAttach and cleared in onDetach, and each method that calls
 * the host checks it first, so without a host those calls do nothing or return null. A Handler
 * built in the constructor starts UnSecuredConfigService when it receives a message, and
 * scheduleTimeStampCheck posts that message after 500 ms. The loading dialog lives in the child
 * fragment manager under one tag, and onCreateView returns a kept root view instead of inflating
 * when one is set.
 */
package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.LoadingDialogFragment;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.ConfigCache;
import app.banking.PreferenceStore;
import app.banking.PrefsStore;

public abstract class BaseFragment extends Fragment {
    /**
     * Handles every message the same way and ignores its what and arguments; the what of 0 posted
     * by scheduleTimeStampCheck only serves to trigger it.
     */
    public final Handler handler;
    /**
     * Non-null only between onAttach and onDetach, and only when the activity implements
     * FragmentHost.
     */
    public FragmentHost fragmentHost;
    /**
     * Root view set through setMParentView; when it is set, onCreateView reuses it and
     * findViewByIdSafe falls back to it.
     */
    public View view;

    public interface FragmentHost {
        View getCurrentFocus();
        Intent getIntent();
        Context getApplicationContext();
        void removeDialog(int dialogId);
        void dismissDialog(int dialogId);
        void handleRequest(int requestCode);
        void finish();
        Object getSystemService(String serviceLabel);
        void onFragmentResult(int requestCode, Bundle bundle);
    }

    public BaseFragment() {
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // Uses the host's application context; before attach, after detach or with a
                // non-host activity, the message is dropped and no service starts.
                Context context = BaseFragment.this.getAppContext();
                if (context == null) {
                    return;
                }
                BaseFragment.this.startBackgroundService(new Intent(context, UnSecuredConfigService.class));
            }
        };
    }

    /**
     * Looks in the activity's whole hierarchy first. It falls back to the fragment's root view
     * only when there is no activity or no match there, so the view field must be set by the time
     * the fallback runs.
     */
    public View findViewByIdSafe(int id) {
        View v = null;
        if (this.getActivity() != null) {
            v = this.getActivity().findViewById(id);
        }
        if (v == null) {
            return this.view.findViewById(id);
        }
        return v;
    }

    /** The fragment's root view (the field view), as the Kotlin fragments name it. */
    public View getMParentView() {
        return this.view;
    }

    public void setMParentView(View parentView) {
        this.view = parentView;
    }

    public void finishActivity() {
        if (this.fragmentHost != null) {
            this.fragmentHost.finish();
        }
    }

    public final Context getAppContext() {
        return this.fragmentHost != null ? this.fragmentHost.getApplicationContext() : null;
    }

    public final Intent getActivityIntent() {
        return this.fragmentHost != null ? this.fragmentHost.getIntent() : null;
    }

    public int getDefaultRequestCode() {
        return -1;
    }

    public final Object getSystemServiceSafe(String serviceLabel) {
        return this.fragmentHost != null ? this.fragmentHost.getSystemService(serviceLabel) : null;
    }

    /**
     * Needs an attached activity, since getActivity() returns null otherwise.
     */
    public final Window getActivityWindow() {
        return this.getActivity().getWindow();
    }

    public abstract boolean hasValidState();

    public final void dismissLoadingDialog() {
        LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment)this.getChildFragmentManager().findFragmentByTag("LoadingDialogFragment");
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
        }
    }

    /**
     * The tag lookup keeps at most one loading dialog, so a call while one is already registered
     * under the tag does nothing.
     */
    public final void showLoadingDialog() {
        int titleRes = R.string.Please_wait;
        if (this.getChildFragmentManager().findFragmentByTag("LoadingDialogFragment") != null) {
            return;
        }
        LoadingDialogFragment newFragment = new LoadingDialogFragment(titleRes);
        newFragment.show(this.getChildFragmentManager(), "LoadingDialogFragment");
    }

    public void onServiceIntent(Intent intent) {
    }

    public boolean handleIntent(Intent intent) {
        return false;
    }

    /**
     * Posts the delayed service-start message in two cases: the stored long lastTimeStamp reads 0,
     * or it is non-zero and ConfigCache.isConfigStale() is true. A non-zero, fresh timestamp posts
     * nothing. Repeated calls can queue several messages, and each one starts the service.
     */
    public void scheduleTimeStampCheck() {
        Utils.logIfEnabled();
        PreferenceStore prefsStore = ConfigCache.regPrefs;
        boolean configAvailable = PrefsStore.getLong("lastTimeStamp") != 0;
        if (!configAvailable) {
            this.handler.sendEmptyMessageDelayed(0, 500);
            return;
        }
        boolean requiresSync = ConfigCache.isConfigStale();
        if (!requiresSync) {
            return;
        }
        this.handler.sendEmptyMessageDelayed(0, 500);
    }

    public void onDataRefresh() {
    }

    /**
     * Goes through getActivity(), so the fragment must be attached when this runs.
     */
    public final void startBackgroundService(Intent intent) {
        this.getActivity().startService(intent);
    }

    public abstract Dialog createDialog(int dialogId);

    public boolean onKeyAction(int keyCode, KeyEvent event) {
        return false;
    }

    public void onDialogPrepared(int dialogId, Dialog dialog) {
    }

    public final void removeDialogSafe(int dialogId) {
        if (this.fragmentHost != null) {
            // taken down first: a host's removeDialog may only forget the dialog (as the test device's does)
            try {
                this.fragmentHost.dismissDialog(dialogId);
            } catch (IllegalArgumentException neverShown) {
                // no such dialog shows
            }
            // Runs whether or not dismissDialog threw, so the host drops the dialog in both cases.
            this.fragmentHost.removeDialog(dialogId);
        }
    }

    /**
     * Shows the dialog {@code dialogId} when the fragment is added and its state is not saved: the
     * host shows it as one of its numbered dialogs, built by {@link #createDialog} and prepared by
     * {@link #onDialogPrepared} (so {@link #removeDialogSafe} can take it down again).
     */
    public final void showDialogSafe(int dialogId) {
        if (isAdded() && !getParentFragmentManager().isStateSaved()) {
            // The dialog id reaches the host as the request code of onFragmentResult, with the
            // sender's class name in the bundle.
            sendResultToHost(dialogId);
        }
    }

    public boolean handleKeyDown(KeyEvent event) {
        return false;
    }

    public boolean requestDialog(int dialogId) {
        return false;
    }

    /**
     * Asks for dialog 1, but the base requestDialog returns false and shows nothing, so a retry
     * has an effect only in subclasses that override requestDialog.
     */
    public void onRetryRequested() {
        this.requestDialog(1);
    }

    public final void notifyHostAction(int requestCode) {
        if(this.fragmentHost != null) {
            fragmentHost.handleRequest(requestCode);
        }
    }

    public void onPrepareUi() {

    }

    public void sendResultToHost(int resultCode) {
        if(this.fragmentHost != null) {
            Bundle bundle = new Bundle();
            // getClass() gives the concrete subclass, so the host learns which fragment type sent
            // the code.
            bundle.putString("Caller Fragment", this.getClass().getName());
            this.fragmentHost.onFragmentResult(resultCode, bundle);
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Other activities leave fragmentHost null, which turns every host call into a no-op.
        if (act instanceof FragmentHost) {
            this.fragmentHost = (FragmentHost)act;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.toString();
        Utils.logIfEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle payload) {
        Utils.logIfEnabled();
        // A View may have only one parent, so a kept root view is first removed from its old
        // ViewGroup before it is returned for reattachment; the cast assumes that parent is a
        // ViewGroup.
        if (this.view != null) {
            ViewParent existingParent = this.view.getParent();
            if (existingParent != null) {
                View viewParent = this.view;
                ViewParent viewParent2 = viewParent.getParent();
                ViewGroup viewGroupParent = (ViewGroup)viewParent2;
                viewGroupParent.removeView(view);
            }
            return this.view;
        }
        // With no kept view, Fragment's default applies. This class's constructor passes no layout
        // id, so that default returns null unless a subclass overrides this method.
        return super.onCreateView(inflater, viewGroup, payload);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later calls never reach the departed activity.
        this.fragmentHost = null;
    }
}
