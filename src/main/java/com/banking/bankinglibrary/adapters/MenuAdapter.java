/*
 * Builds the navigation menu rows and sends a tapped item to its screen. Each NavItem's title
 * string decides one of four row types: a button, a horizontal or vertical separator, or a
 * disabled placeholder. Only button rows are bound with a title, an icon and a selection
 * highlight. Each button row takes the item's icon resource as its view id, and the stored
 * "currentSelectedMenuId" preference is compared with it. onClick reads the same id back to pick
 * the activity. It first offers the intent to the current activity's fragments, and only otherwise
 * starts the new screen and finishes the current one. menuItems must be set before the list asks
 * for its count.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banking.DeviceCapabilities;
import app.banking.NavItem;
import app.banking.PrefsStore;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.RDCNoCameraActivity;
import com.banking.bankinglibrary.activities.RegistrationActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.LogController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import menu.MenuClickListener;
import navigation.NavigationHandler;

import java.util.List;
import java.util.Set;

/**
 * Menu adapter
 */
public class MenuAdapter extends BaseAdapter implements View.OnClickListener  {

    /*
     * Variables
     */
    public List<NavItem> menuItems;
    public final Context context;

    /**
     * onClick casts this to NavigationHandler and reads its context and activity from it.
     */
    public MenuClickListener menuListener;
    //variables for menu alignment modification.
    public final int buttonHeight;
    /**
     * Read once in the constructor; used only for logged-out horizontal separators.
     */
    public final int separatorHeight;

    public static final int VIEW_TYPE_DEFAULT = 0;


    /**
     * Constructor
     *
     * @param context
     */
    public MenuAdapter(Context context) {
        this.context = context;
        buttonHeight = PrefsStore.getInt("buttonHeightv35");
        separatorHeight = PrefsStore.getInt("seperatorHeight");
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the four values 0 to 3 that getItemViewType returns, so recycled views come back
        // with the right type.
        return 4;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the drawable set with setId is what identifies an item.
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The title is compared as a resolved string, so a NavItem whose title equals the
        // separator text becomes a vertical separator row (type 2).
        NavItem menu_tile = menuItems.get(position);
        String cellName = Utils.getStringResource(menu_tile.titleRes);
        if (cellName.equals(Utils.getStringResource(R.string.Seperator))) {
            return 2;
        } else if (cellName.equals(Utils.getStringResource(R.string.noitem))) {
            return 3;
        } else if (cellName.equals(Utils.getStringResource(R.string.HSeperator))) {
            return 1;
        } else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NavItem item = (NavItem) getItem(position);
        View view = convertView;
        MenuViewHolder holder;
        int type = getItemViewType(position);

        // A new view is inflated only when none is recycled. The ListView reuses views by type, so
        // each shape is built just once per view.
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            holder = new MenuViewHolder();

            switch (type) {
                case VIEW_TYPE_DEFAULT:
                    AbsListView.LayoutParams params;
                    view = vi.inflate(R.layout.button, null);
                    // In landscape the button height comes from the stored preference instead of
                    // the layout.
                    if (Utils.isLandscape()) {
                        params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                        view.setLayoutParams(params);
                    }

                    // The original background is kept so an unselected row can get it back after
                    // being highlighted.
                    holder.background = view.getBackground();
                    holder.container = view.findViewById(R.id.container);
                    holder.icon = (ImageView) view.findViewById(R.id.buttonImage);
                    holder.title = (TextView) view.findViewById(R.id.buttonText);
                    break;

                case 1:
                    if (SessionManager.getInstance().loggedIn)
                        view = vi.inflate(R.layout.horizontal_sap, null);
                    else {
                        view = vi.inflate(R.layout.horizontal_sap, null);
                        // Only logged-out rows get explicit params with the stored separator
                        // height.
                        view.setLayoutParams(new AbsListView.LayoutParams(65, separatorHeight));
                    }
                    break;
                case 2:
                    view = vi.inflate(R.layout.vertical_sap, null);
                    break;
                case 3:
                    // The placeholder reuses the button layout with a fixed icon and is disabled,
                    // so it takes no taps.
                    view = vi.inflate(R.layout.button, null);
                    view.findViewById(R.id.buttonImage).setBackgroundResource(R.drawable.icon_no_item);
                    view.setEnabled(false);
                    if (Utils.isLandscape())
                        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight)); //modify layoutparams.
                    break;

            }
            // Separator and placeholder rows also get a holder, but its fields stay null and are
            // never read.
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }

        // Only button rows are rebound on each call; the other types need no data.
        switch (type) {
            case VIEW_TYPE_DEFAULT:
                // initialize text string
                String titleText;
                int currentSelection = PrefsStore.getInt("currentSelectedMenuId");

                int prOfferCount = PrefsStore.getInt("prOfferCount");
                String menuTitle = Utils.getStringResource(item.titleRes);

                //for Purchase Rewards, set the title to display Offers and offer count
                if (menuTitle.equals(Utils.getStringResource(R.string.NavBarTitle_Offers))
                        && Utils.isPurchaseRewardsEnabled() && (prOfferCount > 0)) {
                    // One offer uses the singular string, so the title reads "1 Offer" rather than
                    // "1 Offers".
                    if (prOfferCount == 1) {
                        //When only one offer is available, display "1 Offer" instead of "1 Offers"
                        titleText = Utils.getFormattedString(R.string.NavBarTitle_Offer, String.valueOf(prOfferCount));
                        holder.title.setText(titleText);
                    } else {
                        titleText = Utils.getFormattedString(R.string.NavBarTitle_Offers, String.valueOf(prOfferCount));
                        holder.title.setText(titleText);
                    }
                } else {
                    // Otherwise any %s placeholder is removed and the rest is trimmed, so "%s
                    // Offers" shows as "Offers".
                    titleText = menuTitle.replaceAll("%s", "").trim();
                    holder.title.setText(titleText);
                }

                // The selected row shows its selected icon and keeps its current text color; other
                // rows show the normal icon in white.
                if (currentSelection == item.iconRes) {
                    holder.icon.setBackgroundDrawable(context.getResources().getDrawable(item.selectedIconRes));
                } else {
                    holder.icon.setBackgroundDrawable(context.getResources().getDrawable(item.iconRes));
                    holder.title.setTextColor(context.getResources().getColor(R.color.white));
                }

                // The icon resource becomes the view id, and onClick maps that id to a screen.
                view.setId(item.iconRes);
                if (PrefsStore.getInt("currentSelectedMenuId") == item.iconRes)
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.slider_menu_selector_alt));
                else
                    view.setBackgroundDrawable(holder.background);
                view.setOnClickListener(MenuAdapter.this);

                // The title, icon and container all share the id, so a tap on the container
                // reports the same item.
                holder.title.setId(item.iconRes);
                holder.icon.setId(item.iconRes);
                holder.container.setId(item.iconRes);
                holder.container.setOnClickListener(this);
                break;
        }

        return view;
    }

    @Override
    public void onClick(View view) {

        int currentSelection = PrefsStore.getInt("currentSelectedMenuId");
        // Tapping the log item while it is already selected does nothing; every other tap
        // navigates.
        if (!(view.getId() == currentSelection && (view.getId() == R.drawable.icon_log))) {
            BillPayConfiguration billpayConfig = (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);
            // The new selection is saved only while the bill pay shut-off switch is off.
            if (!billpayConfig.isShutOffSwitch()) {
                PrefsStore.putInt(view.getId(), "currentSelectedMenuId");
            }

            NavigationHandler handler = (NavigationHandler) menuListener;
            int id = view.getId();
            Context handlerContext = handler.context;
            Intent intent;
            // the view id is the drawable of the menu item and selects the screen to open
            if (id == R.drawable.icons_acc_72_tab || id == R.drawable.icon_accounts) {
                intent = new Intent(handlerContext, AccountDetailActivity.class);
            } else if (id == R.drawable.icon_billpay || id == R.drawable.icons_bil_72_tab) {
                intent = new Intent(handlerContext, BillPayActivity.class);
            } else if (id == R.drawable.icon_location) {
                intent = new Intent(handlerContext, LocationActivity.class);
            } else if (id == R.drawable.icons_con_72_tab || id == R.drawable.icon_more) {
                intent = new Intent(handlerContext, MoreOptionsActivity.class);
            } else if (id == R.drawable.icons_tra_72_tab || id == R.drawable.icon_transfers) {
                intent = new Intent(handlerContext, TransferActivity.class);
            } else if (id == R.drawable.icon_web) {
                // open the institution's website in the browser
                String url = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                        .getWebsite().getUrl();
                // With no website URL configured the tap opens nothing, but the method still
                // returns.
                if (url != null) {
                    if (!url.contains("http")) {
                        url = "http://".concat(url);
                    }
                    String queryParameters = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                            .getWebsite().getQueryParameters();
                    // Blank parameters are skipped. Otherwise they follow "&" when the URL already
                    // has a "?", or start a new "?" query.
                    if (queryParameters != null && queryParameters.trim().length() > 0) {
                        if (url.contains("?")) {
                            url = url + "&" + queryParameters;
                        } else {
                            url = url + "?" + queryParameters;
                        }
                    }
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the browser start from whatever context the handler holds.
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    handlerContext.startActivity(webIntent);
                }
                // The website opens outside the app, so fragment handling and finishing the
                // activity are skipped.
                return;
            } else if (id == R.drawable.icon_log) {
                intent = LogController.createIntent(handlerContext);
            } else if (id == R.drawable.icon_drawer_check_tab || id == R.drawable.icon_check_dp) {
                // Devices without a camera get the no-camera screen instead of the deposit start
                // screen.
                if (DeviceCapabilities.hasCamera()) {
                    intent = new Intent(handlerContext, RDCGetStartedActivity.class);
                } else {
                    intent = new Intent(handlerContext, RDCNoCameraActivity.class);
                }
            } else if (id == R.drawable.icon_pr_72_tab || id == R.drawable.icon_pr) {
                intent = new Intent(handlerContext, PRListActivity.class);
            } else if (id == R.drawable.icon_p2p) {
                intent = new Intent(handlerContext, P2PActivity.class);
            } else if (id == 101) {
                intent = new Intent(handlerContext, LocationActivity.class);
            } else if (id == 102) {
                intent = new Intent(handlerContext, RegistrationActivity.class);
            } else {
                intent = null;
            }
            intent.putExtra("screenId", id);

            IFSActivityController activity = (IFSActivityController) handler.activity;
            if (activity instanceof LocationActivity) {
                ((LocationActivity) activity).skipFadeTransition = true;
            }
            // let the fragments of the current screen handle the intent first
            boolean handled = false;
            // The loop stops at the first fragment that handles the intent; if none does, the
            // activity starts the screen itself.
            for (int index = 0; index < activity.fragments.size(); index++) {
                handled = ((BankingFragment) activity.fragments.valueAt(index)).handleIntent(intent);
                if (handled) {
                    break;
                }
            }
            if (!handled) {
                // The screen id comes back from the extra set above, so it equals the tapped
                // view's id.
                long screenId = ((Integer) intent.getExtras().get("screenId")).intValue();
                long previousScreenId = PrefsStore.getLong("screenId");
                String currentName = activity.getClass().getName();
                String targetName = intent.getComponent().getClassName();
                // The tapped screen is saved as the current one even when no restart follows.
                PrefsStore.putLong(screenId, "screenId");
                // skip restarting the screen that is already shown
                if (!(screenId == previousScreenId && currentName.equals(targetName))) {
                    // CLEAR_TOP clears activities above an existing copy of the target; the
                    // current activity is told it is leaving and then finishes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.onNavigateAway();
                    activity.finish();
                }
            }
        }
    }


    /*
    V I E W   H O L D E R
     */
    public static final class MenuViewHolder {
        /**
         * Its id is set to the item's icon and it listens for clicks, so taps inside it navigate
         * too.
         */
        public LinearLayout container;
        public Drawable background;
        public TextView title;
        public ImageView icon;
    }
}
