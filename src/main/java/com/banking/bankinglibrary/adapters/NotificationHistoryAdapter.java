/*
 * Lists notification messages with sticky section headers and a fast-scroll index over their
 * sections. The constructor collects each distinct section name in first-seen order. getHeaderId
 * groups rows by the hash of their section name, and getPositionForSection and
 * getSectionForPosition map between that section list and row indexes. getView picks one of two
 * cell layouts by message type and tags each inflated view with its layout id, so a recycled view
 * is reused only for the same layout. Sections are built once, so messages added later get no new
 * section entries.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.utils.AppConstants;

import fonts.FontLoader;
import app.headers.SectionHeaderProvider;
import theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public final class NotificationHistoryAdapter extends ArrayAdapter<BaseMessage> implements
    SectionHeaderProvider, SectionIndexer
{
    /**
     * Distinct section names in order of first appearance, built once in the constructor.
     */
    public final ArrayList<String> sections = new ArrayList<>();
    public List<BaseMessage> messages;
    public LayoutInflater inflater;
    public Typeface unreadTypeface;
    public Typeface readTypeface;

    @SuppressWarnings("unchecked")
    public NotificationHistoryAdapter(Context context, List messages)
    {

        super(context, 0, messages);
        this.messages = messages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Category text uses unreadTypeface for unread messages and readTypeface for read ones.
        unreadTypeface = FontLoader.loadTypeface(context, 11);
        readTypeface = FontLoader
            .loadTypeface(context, 9);
        // For example, messages in sections A, A, B, A give sections [A, B].
        for (BaseMessage message : this.messages)
        {
            String section = message.getSection();
            if (!sections.contains(section))
                sections.add(section);
        }

    }

    @Override
    public View getHeaderView(int pos, View convertView, ViewGroup parent)
    {
        BaseMessage messageObj = getItem(pos);

        if (messageObj != null)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.notification_history_list_header, parent,
                    false);
            }

            TextView sectionTextView = (TextView) convertView
                .findViewById(R.id.notification_history_info_header);
            View sectionTop = convertView.findViewById(R.id.notification_history_header_top);
            String section = messageObj.getSection();

            // An empty or null section hides both the header text and its top view rather than
            // showing a blank header.
            if (!TextUtils.isEmpty(section))
            {
                sectionTop.setVisibility(View.VISIBLE);
                sectionTextView.setVisibility(View.VISIBLE);
                sectionTextView.setText(section);
                sectionTextView.setContentDescription(messageObj.getSection());
                sectionTextView.setBackgroundColor(ThemeColors.getBackgroundColor());
            }
            else
            {
                sectionTop.setVisibility(View.GONE);
                sectionTextView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int pos)
    {
        BaseMessage p2pObj = getItem(pos);
        long headerId = 0L;
        // Rows whose sections have equal names share a header id and so share one sticky header; a
        // null item falls back to 0.
        headerId = p2pObj != null ? p2pObj.getSection().hashCode() : headerId;
        return headerId;

    }

    @Override
    public BaseMessage getItem(int position)
    {
        // Reads from the messages field, the same list given to the ArrayAdapter superclass.
        return messages.get(position);
    }

    @Override
    public int getPositionForSection(int pos)
    {
        // The section index is clamped to the valid range; for example, 7 with 3 sections becomes
        // 2, and -1 becomes 0.
        if (pos >= sections.size())
        {
            pos = sections.size() - 1;
        }
        else
        {
            pos = Math.max(pos, 0);
        }
        int position = 0;

        for (int i = 0; i < messages.size(); i++)
        {
            BaseMessage p2pEntry = messages.get(i);
            // Matching ignores case, and the first message of the section wins; 0 is returned when
            // nothing matches.
            if (sections.get(pos).equalsIgnoreCase(p2pEntry.getSection()))
            {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int pos)
    {
        // This clamps the list position against the message count, so every position maps to its
        // own item.
        if (pos >= messages.size())
        {
            pos = messages.size() - 1;
        }
        else
        {
            pos = Math.max(pos, 0);
        }
        BaseMessage p2pObj = getItem(pos);
        // indexOf matches exactly and returns -1 when the message's section is not in sections.
        return p2pObj != null ? sections.indexOf(p2pObj.getSection()) : 0;
    }

    @Override
    public Object[] getSections()
    {
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        BaseMessage baseMessage = messages.get(position);
        // This default layout id is not used when the message is null, because convertView is then
        // returned unchanged.
        Integer layoutId = R.layout.notification_history_list_cell;

        if (baseMessage != null)
        {
            AppConstants.MessageTypeEnum baseMessage_type = baseMessage.getMessageType();

            // Only NO_MESSAGES_NOTIFICATION uses the placeholder layout, and no text is bound into
            // it.
            layoutId = AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION != baseMessage_type ?
                R.layout.notification_history_list_cell :
                R.layout.notification_history_none_cell;

            // a recycled view without a tag or with another layout's tag is inflated anew
            if (convertView == null
                || (convertView.getTag() != null ? !convertView.getTag().equals(layoutId)
                    : true))
            {
                convertView = inflater.inflate(layoutId, parent, false);
                convertView.setTag(layoutId);
            }

            // Text and category are bound only for the regular cell layout.
            if (convertView.getTag().equals(R.layout.notification_history_list_cell))
            {
                TextView text = (TextView) convertView
                    .findViewById(R.id.notification_text);
                TextView category = (TextView) convertView
                    .findViewById(R.id.notification_category);
                category.setText(baseMessage.getNotificationCategory());

                if (baseMessage.isUnreadState())
                {
                    category.setTypeface(unreadTypeface);
                }
                else
                {
                    category.setTypeface(readTypeface);
                }
                text.setText(baseMessage.getNotificationText());
            }
        }

        return convertView;
    }
}
