/*
 * Supplies a one-row section holding a single toggle setting built from the fragment, shown as a
 * title and a switch under a marketing header. getView binds the switch's state from the
 * ToggleSetting and registers that same setting as the switch's checked-change listener, so user
 * toggles go straight to it. The header is inflated and themed separately, and every row reports
 * one fixed header id.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;

import app.headers.SectionHeaderProvider;
import notification.PushNotificationToggle;
import notification.ToggleSetting;
import theme.ThemeColors;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter to show the list of Campaign notifications, which the user can toggle on or off.
 */
public final class PushCampaignAdapter extends BaseAdapter implements SectionHeaderProvider {

    public final Context context;

    public final LayoutInflater inflater;

    public final List<ToggleSetting> items;

    /**
     * Creates the adapter for the marketing push notification settings.
     *
     * @param context The Context.
     * @param fragment The Fragment.
     */
    public PushCampaignAdapter(final Context context, final PushNotificationSettingsFragment fragment) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Arrays.asList gives a fixed-size list of one element, so getCount is always 1.
        items = Arrays.<ToggleSetting>asList(new PushNotificationToggle(fragment));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public long getHeaderId(final int position) {
        // Every position returns the same id, which marks all rows as belonging to one section.
        return 6006006L;
    }

    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated without a parent; a recycled view keeps its layout and only has
            // its text and colour reset below.
            convertView = inflater.inflate(R.layout.push_notification_list_header, null);
        }
        final TextView textView = convertView.findViewById(R.id.account_name_header);
        textView.setText(context.getString(R.string.marketing_setting_header));
        textView.setBackgroundColor(ThemeColors.getBackgroundColor());
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.push_campaign_list_cell, null);
        }
        final TextView textView = convertView.findViewById(R.id.event_type_text);
        textView.setText(items.get(position).getTitle());
        final Switch activeSwitch = convertView.findViewById(R.id.channel_switch);
        // The checked state is set from the item before this item's listener is attached, so the
        // binding step is not reported to it as a user toggle.
        activeSwitch.setChecked(items.get(position).isEnabled());
        activeSwitch.setOnCheckedChangeListener(items.get(position));
        return convertView;
    }
}
