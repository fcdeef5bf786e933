/*
 * Shows push-notification subscriptions grouped under account headers, one row per
 * SubscriptionLink with a push switch and, when push is on and a condition exists, the condition
 * text. The constructor numbers each distinct account identifier in first-seen order; getHeaderId,
 * getPositionForSection and getSectionForPosition map between rows and those numbers, while header
 * and accessibility names come from the accounts map. Switch toggles and taps on an editable
 * condition go through one ChangeListener per link, which updates the link, queues it to the host
 * fragment and redraws; updateLink copies an updated link into its matching row.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.Switch;
import android.widget.TextView;

import app.accounts.details.ScrollToTopRunnable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.utils.Utils;

import app.headers.SectionHeaderProvider;

import collections.NavigationItemMap;

import subscriptions.SubscriptionLinkHost;

import theme.ThemeColors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class NotificationSettingsAdapter extends ArrayAdapter implements SectionHeaderProvider, SectionIndexer {
    public final List<SubscriptionLink> subscriptionLinks;
    /**
     * Account identifiers in first-seen order; an id's index here is its section number, and
     * getSections returns them as the section labels.
     */
    public final ArrayList<String> sectionAccountIds;
    public final Context context;
    public final NavigationItemMap<String, String> accountNames;
    public final SubscriptionLinkHost host;
    public final LayoutInflater inflater;
    /**
     * Maps an account identifier to its section number, using the same numbering as
     * sectionAccountIds; getHeaderId reads it.
     */
    public final HashMap<String, Integer> sectionPositions;
    /**
     * Listeners created by getChangeListener, kept so that a link gets the same listener each time
     * its row is bound.
     */
    public final ArrayList<ChangeListener> changeListeners;

    public NotificationSettingsAdapter(Context context,
                                       PushNotificationSettingsFragment dataProvider,
                                       ArrayList<SubscriptionLink> objects,
                                       NavigationItemMap<String, String> accounts) {
        // Resource 0 is passed because getView and getHeaderView inflate their own layouts.
        super(context, 0, objects);
        host = dataProvider;
        subscriptionLinks = objects;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sectionAccountIds = new ArrayList();
        sectionPositions = new HashMap();
        changeListeners = new ArrayList();
        accountNames = accounts;

        // Each distinct account identifier gets the next section index
        int sectionIndex = 0;
        // Links with accounts A, B, A, C give A section 0, B section 1 and C section 2, so rows 0
        // and 2 share header id 0.
        for (SubscriptionLink link : objects) {
            if (!sectionAccountIds.contains(link.getAccountIdentifier())) {
                sectionAccountIds.add(link.getAccountIdentifier());
                sectionPositions.put(link.getAccountIdentifier(), sectionIndex);
                sectionIndex++;
            }
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SubscriptionLink link = subscriptionLinks.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.push_notification_list_header, parent, false);
        }

        TextView view = (TextView)convertView.findViewById(R.id.account_name_header);
        String accountName = "";
        // A null link leaves the header text empty; an account id missing from the map gives null
        // text.
        if (link != null) {
            String accountId = link.getAccountIdentifier();
            accountName = accountNames.getOrDefault(accountId, null);
        }

        view.setText(accountName);
        view.setContentDescription(accountName);
        view.setBackgroundColor(ThemeColors.getBackgroundColor());
        return convertView;
    }

    /**
     * Rows of the same account return the same id, their section number; a null link or an unknown
     * account gives 0, the same id as the first section.
     */
    @Override
    public long getHeaderId(int position) {
        SubscriptionLink link = subscriptionLinks.get(position);
        if (link != null) {
            Integer identifier = sectionPositions.get(link.getAccountIdentifier());
            if (identifier != null) {
                return (long) identifier;
            }
        }

        return 0;
    }

    /**
     * Searches the stored listeners for the first one whose link is still reachable and equals
     * link; if there is none, it creates a listener, appends it and returns it. Rebinding a row
     * therefore reuses its listener instead of making a new one each time.
     */
    public com.banking.bankinglibrary.adapters.NotificationSettingsAdapter.ChangeListener getChangeListener(SubscriptionLink link) {
        Iterator iter = changeListeners.iterator();

        com.banking.bankinglibrary.adapters.NotificationSettingsAdapter.ChangeListener listener = null;
        while (listener == null && iter.hasNext()) {
            ChangeListener nextListener = (ChangeListener) iter.next();
            SubscriptionLink ref = nextListener.linkRef.get();
            if (ref != null && ref.equals(link)) {
                listener = nextListener;
            }
        }

        if (listener == null) {
            listener =
                    new ChangeListener(this, link);
            changeListeners.add(listener);
        }

        return listener;
    }


    /**
     * Only the first link for which isMatchingAccountAndType is true is reset from the given one,
     * and the list redraws only when such a link was found.
     */
    public void updateLink(SubscriptionLink link) {
        Iterator<SubscriptionLink> iterator = this.subscriptionLinks.iterator();

        boolean found = false;
        while (!found && iterator.hasNext()) {
            SubscriptionLink subscriptionLink = iterator.next();
            if (subscriptionLink.isMatchingAccountAndType(link)) {
                subscriptionLink.reset(link);
                found = true;
            }
        }

        if (found) {
            notifyDataSetChanged();
        }

    }

    @Override
    public Object getItem(int position) {
        return subscriptionLinks.get(position);
    }

    /**
     * Clamps section into 0..size-1, then returns the first row whose account id matches that
     * section's id, ignoring case; with sections A, B, C, a request for 5 becomes 2 and returns
     * the first C row. It returns 0 when no row matches.
     */
    @Override
    public int getPositionForSection(int section) {
        int size = sectionAccountIds.size();

        if (section >= size) {
            section = sectionAccountIds.size() - 1;
        } else {
            section = Math.max(section, 0);
        }

        for(int i = 0; i < subscriptionLinks.size(); ++i) {
            SubscriptionLink link = subscriptionLinks.get(i);
            if (sectionAccountIds.get(section).equalsIgnoreCase(link.getAccountIdentifier())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * The position is clamped into the list the same way, so 10 in a 4-row list reads row 3; a
     * null link gives section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        int size = subscriptionLinks.size();

        if (position >= size) {
            position = subscriptionLinks.size() - 1;
        } else {
            position = Math.max(position, 0);
        }

        SubscriptionLink link = subscriptionLinks.get(position);
        return link != null ? sectionAccountIds.indexOf(link.getAccountIdentifier()) : 0;
    }

    @Override
    public Object[] getSections() {
        return sectionAccountIds.toArray(new String[0]);
    }

    /**
     * Binds one link; the switch, the condition target and the condition layout are set in every
     * branch because cells are reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {
            row = inflater.inflate(R.layout.push_notification_list_cell, parent, false);
        } else {
            row = convertView;
        }
        SubscriptionLink link = subscriptionLinks.get(position);
        if (link != null) {

            // Non-editable links show their condition as read-only text in condition_label;
            // editable ones show it in the tappable condition_target.
            boolean isEditable = link.getSubscriptionCondition().isEditable();

            if(!isEditable) {
                    boolean pushOn = link.isPushOn();
                    boolean noCond = link.getSubscriptionCondition().hasNoCondition();
                    String eventCondLabel = ScrollToTopRunnable.getEventLabel(link.getEventType(), this.context);
                    TextView label = (TextView)row.findViewById(R.id.event_type_text);
                    label.setText(ScrollToTopRunnable.getEventName(link.getEventType(), this.context));
                    ChangeListener changeListener = this.getChangeListener(link);
                    Switch channel = (Switch)row.findViewById(R.id.channel_switch);
                    // The listener is removed before setChecked so that binding a recycled cell
                    // fires no change for this link or the one it showed before, and is then
                    // attached again.
                    channel.setOnCheckedChangeListener((ChangeListener)null);
                    channel.setChecked(pushOn);
                    channel.setOnCheckedChangeListener(changeListener);
                    TextView cond = (TextView)row.findViewById(R.id.condition_target);
                    cond.setOnClickListener((ChangeListener)null);
                    // The target is cleared and hidden here because a non-editable condition is
                    // shown only in condition_label.
                    cond.setText("");
                    cond.setVisibility(View.GONE);

                    String accountName = accountNames.getOrDefault(link.getAccountIdentifier(), null);

                    // Initialize the content description for the channel
                    channel.setContentDescription(accountName);

                    LinearLayout layout = row.findViewById(R.id.condition_layout);

                    // With push off or no condition, the condition layout is hidden and the row
                    // description uses the plain switch on/off string, filled with the account
                    // name and the event name.
                    if (!pushOn || noCond) {
                        int cdResId = channel.isChecked() ? R.string.notifications_accessibility_switch_on : R.string.notifications_accessibility_switch_off;
                        layout.setVisibility(View.GONE);

                        // Concatenate the content description values for each element in the cell
                        row.setContentDescription(Utils.getFormattedString(cdResId, accountName, label.getText()));
                    } else {

                        // Render the condition predicate and target
                        int cdResId = channel.isChecked() ? R.string.notifications_accessibility_visible_switch_on : R.string.notifications_accessibility_visible_switch_off;
                        TextView view = (TextView)row.findViewById(R.id.condition_label);
                        if (!TextUtils.isEmpty(eventCondLabel)) {

                            view.setVisibility(View.VISIBLE);
                            // The read-only text joins the event condition label and the
                            // condition's editor value with a space; with no label it is the
                            // editor value alone.
                            view.setText(eventCondLabel + " " + link.getSubscriptionCondition().getEditorValue());
                        } else {
                            view.setText(link.getSubscriptionCondition().getEditorValue());
                            view.setVisibility(View.VISIBLE);
                        }

                        // Concatenate the content description values for each element in the cell
                        row.setContentDescription(Utils.getFormattedString(cdResId, accountName, label.getText(), view.getText()));
                        layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    boolean pushOn = link.isPushOn();
                    boolean noCond = link.getSubscriptionCondition().hasNoCondition();
                    String eventCondLabel = ScrollToTopRunnable.getEventLabel(link.getEventType(), this.context);
                    TextView label = (TextView)row.findViewById(R.id.event_type_text);
                    label.setText(ScrollToTopRunnable.getEventName(link.getEventType(), this.context));
                    ChangeListener changeListener = this.getChangeListener(link);
                    Switch channel = (Switch)row.findViewById(R.id.channel_switch);
                    channel.setOnCheckedChangeListener((ChangeListener)null);
                    channel.setChecked(pushOn);
                    channel.setOnCheckedChangeListener(changeListener);
                    TextView cond = (TextView)row.findViewById(R.id.condition_target);
                    cond.setOnClickListener((ChangeListener)null);

                    String accountName = accountNames.getOrDefault(link.getAccountIdentifier(), null);

                    // Initialize the content description for the channel
                    channel.setContentDescription(accountName);

                    LinearLayout layout = (LinearLayout)row.findViewById(R.id.condition_layout);
                    // The condition is shown and the target made tappable only when push is on and
                    // a condition exists.
                    if (pushOn && !noCond) {

                        // Render the condition predicate and target
                        int cdResId = channel.isChecked() ? R.string.notifications_accessibility_edit_switch_on : R.string.notifications_accessibility_edit_switch_off;

                        TextView view = (TextView)row.findViewById(R.id.condition_label);
                        // Here condition_label holds only the event condition label, while the
                        // value goes to the target below; an empty label hides the view.
                        if (!TextUtils.isEmpty(eventCondLabel)) {

                            view.setVisibility(View.VISIBLE);
                            view.setText(eventCondLabel);

                        } else {
                            view.setText("");
                            view.setVisibility(View.GONE);
                        }

                        cond.setText(link.getSubscriptionCondition().getEditorValue());
                        // Tapping the target calls onClick of this link's listener, which passes
                        // the link to host.onLinkSelected.
                        cond.setOnClickListener(changeListener);
                        cond.setVisibility(View.VISIBLE);
                        cond.setEnabled(true);
                        layout.setVisibility(View.VISIBLE);

                        // Concatenate the content description values for each element in the cell
                        row.setContentDescription(Utils.getFormattedString(cdResId, accountName, label.getText(), view.getText(), cond.getText()));
                        // The target gets its own description from
                        // notifications_accessibility_edit, filled with the same four values as
                        // the row's description.
                        cond.setContentDescription(Utils.getFormattedString(R.string.notifications_accessibility_edit, accountName, label.getText(), view.getText(), cond.getText()));
                    } else {
                        int cdResId = channel.isChecked() ? R.string.notifications_accessibility_switch_on : R.string.notifications_accessibility_switch_off;
                        // Otherwise the target is disabled, hidden and cleared, and the row
                        // description uses the plain switch strings.
                        cond.setEnabled(false);
                        cond.setVisibility(View.GONE);
                        cond.setText("");
                        layout.setVisibility(View.GONE);

                        // Concatenate the content description values for each element in the cell
                        row.setContentDescription(Utils.getFormattedString(cdResId, accountName, label.getText()));
                    }
                }

        }


        return row;

    }

    /**
     * Holds the adapter and the link only through weak references, so a listener kept by a view or
     * by changeListeners does not by itself keep either reachable; once either is collected, its
     * callbacks do nothing.
     */
    public static final class ChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        public final WeakReference<SubscriptionLink> linkRef;
        public final WeakReference<NotificationSettingsAdapter> adapterRef;

        public ChangeListener(NotificationSettingsAdapter adapter, SubscriptionLink link) {
            adapterRef = new WeakReference(adapter);
            linkRef = new WeakReference(link);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SubscriptionLink link = linkRef.get();
            NotificationSettingsAdapter adapter = (NotificationSettingsAdapter)adapterRef.get();
            // Acts only when the new state differs from the link's, so setting the switch to the
            // value it already reflects writes and queues nothing.
            if (adapter != null && link != null && link.isPushOn() != isChecked) {
                link.setPushOn(isChecked);
                // The changed link is queued on the host and the list is redrawn, so a row whose
                // condition now shows or hides is bound again.
                adapter.host.queueLinkUpdate(link);
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onClick(View view) {
            SubscriptionLink link = linkRef.get();
            NotificationSettingsAdapter adapter = (NotificationSettingsAdapter)adapterRef.get();
            if (link != null && adapter != null && adapter.host != null) {
                adapter.host.onLinkSelected(link);
            }

        }
    }
}
