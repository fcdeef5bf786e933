package app.p2p.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.fragment.P2PPaymentDetailFragment;
import com.banking.bankinglibrary.utils.Utils;

import ui.MenuItemAction;

/**
 * The to-do row at the top of the P2P activities list: how many payments wait for the user. A tap
 * opens the details screen with this class name as payment id and the count of payments on hold
 * that can only be resolved on the web.
 */
public final class P2PTodoFragment implements MenuItemAction {

    public final int mitigationCount;
    public int nonMobileOnHoldMitigationCount;

    public P2PTodoFragment(final int mitigationCount) {
        this.mitigationCount = mitigationCount;
    }

    @Override
    public View getView(final Context context) {
        final View view = LayoutInflater.from(new ContextThemeWrapper(context, R.style.applicationTheme)).inflate(android.R.layout.simple_list_item_1, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(Utils.getQuantityString2(R.plurals.p2p_todo_detail_subheader, mitigationCount, mitigationCount));
        return view;
    }

    @Override
    public View getHeaderView(final Context context, final View convertView) {
        final TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(new ContextThemeWrapper(context, R.style.applicationTheme)).inflate(android.R.layout.simple_list_item_1, null);
        header.setText("");
        return header;
    }

    @Override
    public long getHeaderId() {
        return -2;
    }

    @Override
    public void perform(final Activity activity) {
        final Bundle args = new Bundle();
        args.putString("P2P_PAYMENT_ID", P2PTodoFragment.class.getName());
        args.putInt("P2P_WEB_ON_HOLD_COUNT", nonMobileOnHoldMitigationCount);
        ((P2PActivity) activity).pushFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                P2PPaymentDetailFragment.class, args);
    }
}
