/*
 * Hosts the transfer screens as ViewPager2 pages with a tab strip. When a TIN account is selected,
 * a single BusinessTransferFragment is shown and the tabs are hidden. Otherwise
 * TransferAmountFragment is shown alone, or together with ScheduledTransferFragment as a second
 * tab when scheduled and recurring transfers are enabled. After recreation, restored fragments are
 * registered again by container id. That lets onActivityResult find the amount fragment through
 * getFragmentAt and hand it a newly added intra-FI recipient.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment;
import com.banking.bankinglibrary.activities.fragment.DispatchingListener;
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.adapters.FragmentInfoAdapter;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import app.apigee.requests.IntraFIRecipientRef;
import app.session.SessionManager;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

/**
 * Container for one or more transfers.
 *
 */
public class TransferActivity extends IFSActivityController
{
    @Override
    public final StaticNavigationItem getNavigationItem()
    {
        // Uses the same tinAccountSelected flag that onCreate uses to choose the business page.
        if(SessionManager.getInstance().tinAccountSelected) {
            return StaticNavigationItem.BMA_TRANSFERS;
        }
        return StaticNavigationItem.TRANSFERS;
    }

    @Override
    public final boolean isBillPayScreen()
    {
        // Returns true unconditionally for this activity.
        return true;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setupContentLayout(R.layout.transfer_activity, false, null);
        // Defaults to false when the extra is absent. When the extra is true, the home button is
        // disabled.
        isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        navigationBar.setHomeEnabled(!isLocked);
        TabLayout transferTypeTabLayout = findViewById(R.id.common_tab_layout);
        ViewPager2 
                transferType2ViewPager = findViewById(R.id.transfer_view_pager);
        FragmentInfoAdapter transferActivityAdapter = new FragmentInfoAdapter(this);
        // getStringExtra returns null when the key is absent, so the bundle can carry a null
        // value.
        String payButtonTransferMoneyKey = getIntent().getStringExtra("pay button to Transfer");
        Bundle bundle = new Bundle();
        // This bundle goes only to the transfers page. The scheduled page is added with null
        // arguments.
        bundle.putString("pay button to Transfer", payButtonTransferMoneyKey);

        if (SessionManager.getInstance().tinAccountSelected) {
            // The business flow shows exactly one page, so the tab strip is hidden.
            transferTypeTabLayout.setVisibility(View.GONE);
            String transferTitle = Utils.getStringResource(R.string.transfer_tab_title_transfers);
            transferActivityAdapter.addFragment(R.id.transfer_fragment_id, bundle, BusinessTransferFragment.class, transferTitle);
        }
        else {
            if (TransferUtils.isScheduledRecurringEnabled()) {
                // Only this branch shows the tab strip, because it is the only one that adds two
                // pages.
                transferTypeTabLayout.setVisibility(View.VISIBLE);
                // Tab, indicator and text colors about activity.
                transferTypeTabLayout.setBackgroundColor(ThemeColors.getBackgroundColor());
                transferTypeTabLayout.setSelectedTabIndicatorColor(ThemeColors.getAccentColor());
                int[] colors = new int[2];
                // Unselected tab text uses an overlay color over the background, and selected text
                // uses the same accent as the indicator.
                colors[0] = Utils.getOverlayColor(ThemeColors.getBackgroundColor());
                colors[1] = ThemeColors.getAccentColor();
                transferTypeTabLayout.setTabTextColors(colors[0], colors[1]);
                // The cast requires the toolbar's parent to be an AppBarLayout. With SCROLL plus
                // ENTER_ALWAYS, the toolbar scrolls away with the content and comes back on any
                // downward scroll.
                AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) super.toolbar.getLayoutParams();
                lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                String transferTitle = Utils.getStringResource(R.string.transfer_tab_title_transfers);
                transferActivityAdapter.addFragment(
                        R.id.transfer_fragment_id, bundle, TransferAmountFragment.class, transferTitle);
                String scheduledTransferTitle = Utils.getStringResource(R.string.transfer_tab_title_scheduled);
                transferActivityAdapter.addFragment(R.id.schedule_transfer_fragment_id, null,
                        ScheduledTransferFragment.class, scheduledTransferTitle);
                transferType2ViewPager.setCurrentItem(0);
            }
            else {
                transferTypeTabLayout.setVisibility(View.GONE);
                String transferTitle = Utils.getStringResource(R.string.transfer_tab_title_transfers);
                transferActivityAdapter.addFragment(R.id.transfer_fragment_id, bundle, TransferAmountFragment.class, transferTitle);
            }
        }

        // The adapter must be set before attach, because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        transferType2ViewPager.setAdapter(transferActivityAdapter);
        // The mediator builds one tab per adapter page, even when the tab strip is hidden.
        new TabLayoutMediator(transferTypeTabLayout, transferType2ViewPager,
                new DispatchingListener(transferActivityAdapter, 1)
        ).attach();

        // After recreation the fragment manager restores the page fragments itself. Only the
        // amount and scheduled fragments are registered again here, under their container ids.
        if(savedInstanceState != null) {
            for(Fragment fragment : getSupportFragmentManager().getFragments()) {
                if(fragment instanceof TransferAmountFragment) {
                    registerFragment((BaseFragment)fragment, R.id.transfer_fragment_id);
                } else if(fragment instanceof ScheduledTransferFragment){
                    registerFragment((BaseFragment)fragment, R.id.schedule_transfer_fragment_id);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.resume(this);
        AnalyticsTracker.setState(IfsAppState.TRANSFER_SCHEDULE);
        AnalyticsTracker.setSection(IfsAppSection.TRANSFERS);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request 99 with non-null data is handled here, and within it only result 3. Request
        // 99 with data and any other result code is ignored and not passed to super. Every other
        // request, or null data, goes to the base controller.
        if (99 == requestCode && null != data) {
            if (3 == resultCode) {
                // If the extra is missing, the recipient reference is built from null.
                String recipientId = data.getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY");
                IntraFIRecipientRef recipient = new IntraFIRecipientRef(recipientId);
                TransferAmountFragment fragment =
                        (TransferAmountFragment) getFragmentAt(R.id.transfer_fragment_id);
                // When no amount fragment is registered, the two cached intra-FI recipient
                // containers are removed from the session instead of loading the recipient.
                if (null != fragment) {
                    fragment.loadRecipient(recipient);
                }
                else {
                    SessionManager.getInstance().removeDataContainer(
                            IntraFIRecipientsDataContainer.class.getName());
                    SessionManager.getInstance().removeDataContainer(
                            EpoxyIntraFIRecipientsResponse.class.getName());
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
