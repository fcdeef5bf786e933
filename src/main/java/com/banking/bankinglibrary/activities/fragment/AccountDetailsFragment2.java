/*
 * Shows an account's additional details. onCreate takes the Account from the fragment arguments
 * or, failing that, from saved state. onCreateView inflates the layout and caches the toolbar
 * views, the row container and the title view in fields, and onViewCreated then styles the toolbar
 * and appends rows to detailsRoot. The rows come, in order, from the account's displayable
 * additional attributes, an optional host-promotion section driven by AccountsConfiguration, and a
 * past-due warning. onViewCreated relies on the fields set in onCreateView, and both row builders
 * only inflate a row, leaving the caller to add it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.accounts.details.AccountDetails;
import fonts.FontLoader;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.di.cmf.accounts.NativeAccount;
import com.di.cmf.accounts.NativeAccountAttribute;
import com.di.cmf.accounts.NativeAccountAttributeKey;
import com.di.cmf.accounts.NativeAccountAttributes;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Objects;

public class AccountDetailsFragment2 extends BankingFragment
{

    /**
     * Zero padding used for the left, top and right edges of header rows in addHeaderFooterRow.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Stays null when neither the arguments nor the saved state hold ACCOUNT_KEY, and
     * onViewCreated then sets up only the toolbar and adds no rows.
     */
    public Account account;
    public TextView toolbarTitle;
    public View notificationBadge;
    public View logoutIcon;
    public Toolbar toolbar;
    public LinearLayout detailsRoot;
    public AccountTitleView titleView;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        view = wrapInflater(inflater).inflate(R.layout.additional_account_details_layout, container, false);

        final AppBarLayout appBarLayout = (AppBarLayout) findViewByIdSafe(R.id.account_additional_details_toolbar);
        // The toolbar, title, badge and logout icon are searched for inside the app bar rather
        // than in the whole layout.
        toolbar = appBarLayout.findViewById(R.id.account_details_toolbar);
        toolbar.setBackgroundColor(ThemeColors.getPrimaryColor());

        toolbarTitle = appBarLayout.findViewById(R.id.toolbar_title);
        notificationBadge = appBarLayout.findViewById(R.id.notification_badge_layout);
        logoutIcon = appBarLayout.findViewById(R.id.logout_icon);

        detailsRoot = (LinearLayout) findViewByIdSafe(R.id.account_details_root);
        titleView = (AccountTitleView) findViewByIdSafe(R.id.account_additional_details_title_view);

        return view;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are checked first, so an account passed in arguments wins over one in saved
        // state. A fragment recreated by the framework keeps its original arguments, so that first
        // branch is normally the one taken.
        if (getArguments() != null && getArguments().containsKey("ACCOUNT_KEY")) {
            account = getArguments().getParcelable("ACCOUNT_KEY");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("ACCOUNT_KEY")) {
            account = savedInstanceState.getParcelable("ACCOUNT_KEY");
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when account is null, so the key is then present with a null value and a
        // restore through the saved-state branch also yields null.
        outState.putParcelable("ACCOUNT_KEY", account);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This screen shows its own title and hides the notification badge and logout icon that
        // the toolbar layout contains.
        toolbarTitle.setText(R.string.additional_account_details_screen_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setTextColor(ThemeColors.getTextColor());
        notificationBadge.setVisibility(View.GONE);
        logoutIcon.setVisibility(View.GONE);

        toolbar.setNavigationContentDescription(R.string.action_bar_up_description);
        // The up arrow is tinted with the same theme text colour as the title so the two match on
        // the primary-coloured toolbar.
        toolbar.setNavigationIcon(ColorConfig.tintUpIndicator(ThemeColors.getTextColor()));
        toolbar.setNavigationOnClickListener(new DialogActionListener(this, 1));

        if (account != null) {
            final AccountDetails details = new AccountDetails(account);
            titleView.setAccountViewModel(details);

            final ArrayList<AccountDetails.AccountAttributeItem> dataItems = new ArrayList<>();

            final NativeAccount nativeAccount = details.nativeAccount;
            // With no native account there are no attribute rows and the past-due warning further
            // down is skipped, though the host-promotion section can still appear.
            final NativeAccountAttributes nativeAccountAttributes = nativeAccount != null ? nativeAccount.getAdditionalAttributes() : null;

            if (nativeAccountAttributes != null &&
                    nativeAccountAttributes.getItems() != null) {

                // Only attributes that pass AccountDetails.isDisplayable become items, and they
                // keep the order in which the account returns them.
                for (final NativeAccountAttribute accountAttribute : nativeAccountAttributes.getItems()) {
                    if (AccountDetails.isDisplayable(accountAttribute)) {
                        dataItems.add(details.new AccountAttributeItem(accountAttribute));
                    }
                }
            }

            // Set by a SHOW_PAST_DUE_WARNING_ICON item. That item adds no row itself and only
            // decides whether the warning view's icon is shown.
            boolean shouldShowPastDueWarning = false;

            // Example: the items [balance, SEPARATOR, SHOW_PAST_DUE_WARNING_ICON, rate] produce a
            // balance row, a separator and a rate row, and leave shouldShowPastDueWarning true.
            for (final AccountDetails.AccountAttributeItem item : dataItems) {
                if (NativeAccountAttributeKey.SEPARATOR == item.attribute.getType()) {
                    // Inflated against detailsRoot for its layout params but left unattached,
                    // since the next line adds it.
                    final View viewSeparator = LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_separator, detailsRoot, false);
                    detailsRoot.addView(viewSeparator);
                } else if (item.attribute.getType() == NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON) {
                    shouldShowPastDueWarning = true;
                } else {
                    final LinearLayout row = addDetailRow(detailsRoot, item.getLabel(), item.getValue(), item.getAccessibilityValue());
                    detailsRoot.addView(row);
                }
            }

            //Customized HostPromotionItem section
            final AccountsConfiguration configuration = ServiceLocator.getConfiguration(AccountsConfiguration.class);
            // The section is off when no AccountsConfiguration is registered or when the
            // configuration does not ask for host promotions.
            final boolean shouldShowHostPromotion = Objects.nonNull(configuration) && configuration.shouldShowHostPromotion();

            // CollectionUtils.isEmpty is true for null or empty, so the section also needs at
            // least one host-promotion item.
            if (shouldShowHostPromotion && !CollectionUtils.isEmpty(details.getHostPromotionItems()) && !details.getHostPromotionItems().isEmpty()) {

                final AccountsConfiguration accountsConfiguration = ServiceLocator.getConfiguration(AccountsConfiguration.class);
                // The header text comes from the configuration when the lookup returns one,
                // otherwise from the string resource.
                final String hostPromotionHeader = Objects.nonNull(accountsConfiguration)
                        ? accountsConfiguration.getHostPromotionHeader() : Utils.getStringResource(R.string.account_details_host_promotion_header);
                // isHeader true gives this row the header font, text size and bottom padding.
                final LinearLayout headerRow = addHeaderFooterRow(detailsRoot, hostPromotionHeader, true);
                detailsRoot.addView(headerRow);

                // Separators become divider views, and a HOST_PROMOTION_NAME item becomes a plain
                // header-style row showing only its value, with its label dropped. Every other
                // item becomes a label and value row.
                for (final AccountDetails.AccountAttributeItem hostPromotionItem : details.getHostPromotionItems()) {
                    if (NativeAccountAttributeKey.SEPARATOR == hostPromotionItem.attribute.getType()) {
                        final View viewSeparator = LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_separator, detailsRoot, false);
                        detailsRoot.addView(viewSeparator);
                    } else if (hostPromotionItem.attribute.getType() == NativeAccountAttributeKey.HOST_PROMOTION_NAME) {
                        final LinearLayout promotionNameRow = addHeaderFooterRow(detailsRoot, hostPromotionItem.getValue(), false);
                        detailsRoot.addView(promotionNameRow);
                    } else {
                        final LinearLayout row = addDetailRow(detailsRoot, hostPromotionItem.getLabel(), hostPromotionItem.getValue(), hostPromotionItem.getAccessibilityValue());
                        detailsRoot.addView(row);
                    }
                }

                // The footer uses the same lookup-then-resource fallback as the header, but keeps
                // the default row styling.
                final AccountsConfiguration footerConfiguration = ServiceLocator.getConfiguration(AccountsConfiguration.class);
                final String hostPromotionFooter = Objects.nonNull(footerConfiguration)
                        ? footerConfiguration.getHostPromotionFooter() : Utils.getStringResource(R.string.account_details_host_promotion_footer);
                final LinearLayout footerRow = addHeaderFooterRow(detailsRoot, hostPromotionFooter, false);
                detailsRoot.addView(footerRow);
            }

            // The warning is added last, after all attribute and promotion rows, and only for a
            // native account that reports past due. A warning-icon item on an account that is not
            // past due shows nothing.
            if (nativeAccount != null &&
                    nativeAccount.getIsAccountPastDue()) {
                final LinearLayout warningView =
                        (LinearLayout) LayoutInflater
                                .from(getActivity())
                                .inflate(R.layout.account_past_due_warning_view,
                                        detailsRoot,
                                        false);

                final ImageView imageView = warningView.findViewById(R.id.account_past_due_warning_view_image_view);
                // Example: an account that is past due but has no SHOW_PAST_DUE_WARNING_ICON item
                // gets the warning view with its icon GONE.
                imageView.setVisibility((shouldShowPastDueWarning) ?
                        View.VISIBLE :
                        View.GONE);
                detailsRoot.addView(warningView);
            }
        }

    }

    /**
     * Inflates a header, footer or promotion-name row without attaching it to parent.
     * Boolean.TRUE.equals treats a null isHeader as false, so null gets the non-header styling.
     */
    public final LinearLayout addHeaderFooterRow(final LinearLayout parent, final String label, final Boolean isHeader) {
        final LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_header_footer, parent, Boolean.FALSE);
        final TextView headerFooterLabel = view.findViewById(R.id.additional_account_details_header_footer_TextView);

        if (Boolean.TRUE.equals(isHeader)) {
           // The header font comes from FontLoader called with argument 2, while the text size and
           // bottom padding come from dimension resources.
           headerFooterLabel.setTypeface(FontLoader.load(getAppContext(), 2));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            headerFooterLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.host_promotion_header_text_size));
            // Replaces any padding from the layout: left, top and right become zero, and only the
            // bottom gets the header margin in pixels.
            headerFooterLabel.setPadding((int) DEFAULT_VALUE, (int) DEFAULT_VALUE, (int) DEFAULT_VALUE
                    , getResources().getDimensionPixelSize(R.dimen.host_promotion_header_margin));

        }
        headerFooterLabel.setText(label);
        return view;
    }

    /**
     * Inflates one label and value row without attaching it, using the parent only for layout
     * params.
     */
    public final LinearLayout addDetailRow(final LinearLayout parent, final String label, final String value, final String accessibilityValue) {
        final LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_row_layout, parent, Boolean.FALSE);

        final TextView labelView = view.findViewById(R.id.additional_account_details_label);
        labelView.setText(label);
        // The label is read out as itself. The value gets the separate accessibility text, so a
        // formatted value can be spoken differently from how it is displayed.
        labelView.setContentDescription(label);
        final TextView valueView = view.findViewById(R.id.additional_account_details_value);
        valueView.setText(value);
        // Example: with value "$1,200.00" and an accessibility value spelled out in words, the
        // screen shows the digits while a screen reader speaks the words.
        valueView.setContentDescription(accessibilityValue);
        return view;
    }
}
