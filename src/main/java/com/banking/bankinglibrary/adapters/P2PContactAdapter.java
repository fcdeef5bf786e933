/*
 * Lists P2P contacts grouped into recent, popmoney and phone-contact categories, with sticky
 * headers and a fast-scroll section index. The add and addAll overrides re-sort the list with
 * CATEGORY_COMPARATOR after each insert. notifyDataSetChanged rebuilds the section titles from the
 * sorted items, so section lookups reflect the items only after that call. getView builds a fresh
 * cell per row and loads a scaled photo for recent contacts. It also wires an edit arrow that
 * tracks analytics, records edit state on P2PContactListFragment and pushes EditContactFragment
 * with the contact in a Bundle.
 */
package com.banking.bankinglibrary.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.EditContactFragment;
import com.banking.bankinglibrary.activities.fragment.P2PContactListFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.utils.Utils;

import contacts.ContactCategoryComparator;
import app.p2p.contact.ContactUtils;
import fonts.FontLoader;
import app.headers.SectionHeaderProvider;
import theme.ThemeColors;
import tracking.AnalyticsTracker;
import listeners.ContactSelectListener;

import java.util.ArrayList;
import java.util.Collection;

public final class P2PContactAdapter extends ArrayAdapter<P2PContactEntry> implements
    SectionHeaderProvider, SectionIndexer
{
    /**
     * Shared comparator applied after each add so that rows of one category sit together, which
     * the ordinal-based header ids and the section lookups depend on.
     */
    public static final ContactCategoryComparator CATEGORY_COMPARATOR = new ContactCategoryComparator();
    public Context context;
    public LayoutInflater inflater;
    public final ArrayList<String> sections = new ArrayList<String>();
    /**
     * The larger intrinsic side of the small profile icon; contact photos are scaled to this size.
     */
    public float avatarSize;
    /**
     * Right paddings of 15dp and 5dp converted to pixels and applied in landscape to regular and
     * recent cells; for example, at density 2.0, 15dp becomes 30 px.
     */
    public int nonRecentPadding;
    public int recentPadding;
    public ContactSelectListener listener;

    public P2PContactAdapter(Context context)
    {
        super(context, 0);
        this.context = context;

        inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Drawable profileDrawable = this.context.getResources().getDrawable(
            R.drawable.p2p_profile_icon_small);
        avatarSize = Math.max(profileDrawable.getIntrinsicHeight(),
            profileDrawable.getIntrinsicWidth());

        Resources r = this.context.getResources();
        nonRecentPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
            r.getDisplayMetrics());
        recentPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
            r.getDisplayMetrics());
    }

    @Override
    public void add(P2PContactEntry contactEntry)
    {
        // Null entries are dropped, and the whole list is re-sorted after every single add.
        if (contactEntry != null)
        {
            super.add(contactEntry);
            this.sort(CATEGORY_COMPARATOR);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(Collection<? extends P2PContactEntry> collection)
    {
        // Null or empty collections are ignored, so no re-sort happens for them.
        if (collection != null && collection.size() > 0)
        {
            super.addAll(collection);
            this.sort(CATEGORY_COMPARATOR);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(P2PContactEntry... items)
    {
        if (items != null && items.length > 0)
        {
            super.addAll(items);
            this.sort(CATEGORY_COMPARATOR);
        }
    }

    /**
     * Maps a category to its localized header title; any other category gives null.
     */
    public static String getCategoryTitle(P2PContactCategoryEnum categoryType)
    {
        String title = null;

        // These titles also serve as the section names, so sections and the lookups compare by
        // title text.
        switch (categoryType)
        {
            case RECENT_CONTACT:
                title = Utils.getStringResource(R.string.p2p_recent_contacts);
                break;
            case POPMONEY_CONTACT:
                title = Utils.getStringResource(R.string.p2p_popmoney_contacts);
                break;

            case LOCAL_CONTACT:
                title = Utils.getStringResource(R.string.p2p_phone_contacts);
                break;
        }

        return title;
    }

    @Override
    public View getHeaderView(int pos, View convertView, ViewGroup parent)
    {
        P2PContactEntry p2pObj = getItem(pos);

        if (convertView == null)
        {
            // The header is inflated without a parent and reused when convertView is passed in.
            convertView = inflater.inflate(R.layout.p2pcontact_list_header, null);
        }

        TextView infoHeaderTextView = (TextView) convertView.findViewById(
            R.id.contact_info_header);
        // The header title comes from the category of the item at pos.
        infoHeaderTextView.setText(getCategoryTitle(p2pObj.getCategory()));
        infoHeaderTextView.setBackgroundColor(ThemeColors.getBackgroundColor());

        return convertView;
    }

    @Override
    public long getHeaderId(int pos)
    {

        P2PContactEntry p2pObj = getItem(pos);
        // The enum ordinal is the header id, so all rows of one category share one header.
        return p2pObj.getCategory().ordinal();
    }

    @Override
    public int getPositionForSection(int pos)
    {

        // Clamped the same way as positions; for example, 4 with 3 sections becomes 2, and -1
        // becomes 0.
        if (pos >= sections.size())
        {
            pos = sections.size() - 1;
        }
        else if (pos < 0)
        {
            pos = 0;
        }

        int position = 0;
        int count = getCount();

        for (int i = 0; i < count; i++)
        {
            P2PContactEntry p2pEntry = getItem(i);
            // Compares each row's category title with the section name, ignoring case, and returns
            // the first match or 0.
            if (sections.get(pos).equalsIgnoreCase(getCategoryTitle(p2pEntry.getCategory())))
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
        // This clamps the position against the number of items.
        if (pos >= getCount())
        {
            pos = getCount() - 1;
        }
        else if (pos < 0)
        {
            pos = 0;
        }
        P2PContactEntry p2pObj = getItem(pos);
        // indexOf returns -1 when the title is not among the current sections.
        return sections.indexOf(getCategoryTitle(p2pObj.getCategory()));

    }

    @Override
    public Object[] getSections()
    {
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final P2PContactEntry contactEntry = getItem(position);

        if (contactEntry != null)
        {
            // Recent contacts use their own cell layout and are the only rows that load a photo.
            if (P2PContactCategoryEnum.RECENT_CONTACT == contactEntry.getCategory())
            {
                // A new view is inflated on every call here and in the other branch, so
                // convertView is never reused.
                convertView = inflater.inflate(R.layout.p2precent_list_cell, null);
                if (Utils.isLandscape())
                {
                    convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), recentPadding, convertView.getPaddingBottom());
                }
                if (contactEntry.getImageUri() != null)
                {
                    Bitmap contactBitmap = ContactUtils.loadContactPhoto(context,
                        contactEntry.getImageUri());

                    // Only a non-null scaled bitmap replaces the layout's default image.
                    Bitmap scaledImage = ContactUtils.scaleBitmap(contactBitmap,
                        avatarSize);
                    if (scaledImage != null)
                    {
                        ImageView contactImageView = (ImageView) convertView
                            .findViewById(R.id.contact_contactimage);
                        contactImageView.setImageBitmap(scaledImage);
                    }
                }
            }
            else
            {
                convertView = inflater.inflate(R.layout.p2pcontact_list_cell, null);
                if (Utils.isLandscape())
                {
                    convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), nonRecentPadding, convertView.getPaddingBottom());
                }
            }

            // The typeface is loaded again for each row bound.
            Typeface font = FontLoader.loadTypeface(context, 13);

            TextView firstNameView = (TextView) convertView
                .findViewById(R.id.contact_firstname);
            TextView lastNameView = (TextView) convertView
                .findViewById(R.id.contact_lastname);
            TextView contactInfoView = (TextView) convertView
                .findViewById(R.id.contact_info);

            firstNameView.setText(contactEntry.getFirstName());
            firstNameView.setTypeface(font);

            lastNameView.setText(contactEntry.getLastName());
            lastNameView.setTypeface(font);

            contactInfoView.setText(contactEntry.getContactTokenInfo());
            contactInfoView.setTypeface(font);

            ImageView btnEditArrow = (ImageView) convertView.findViewById(R.id.edit_arrow_btn);
            btnEditArrow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap does nothing until a listener is set; the listener is then cast to
                    // P2PContactListFragment and used as the controller that pushes the edit
                    // screen.
                    if (listener != null)
                    {
                        P2PContactFragmentController controller = (P2PContactListFragment) listener;
                        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ENTRY);
                        // The bundle carries the entry under p2p_key_contact_entry and its id
                        // under p2p_key_contact_id for EditContactFragment.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("p2p_key_contact_entry", contactEntry);
                        bundle.putString("p2p_key_contact_id", contactEntry.getId());
                        // After the general edit state, one more analytics state is tracked for
                        // the entry's category.
                        switch (contactEntry.getCategory())
                        {
                            case POPMONEY_CONTACT:
                                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_EDITED);
                                break;
                            case RECENT_CONTACT:
                                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_EDITED);
                                break;
                            case LOCAL_CONTACT:
                                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_EDITED);
                                break;
                            default:
                                break;
                        }
                        // remember which contact is being edited, except for recent contacts
                        if (P2PContactCategoryEnum.RECENT_CONTACT != contactEntry.getCategory())
                        {
                            P2PContactListFragment.ContactEditState editState = P2PContactListFragment.editState;
                            String contactTokenInfo = contactEntry.getContactTokenInfo();
                            // editCount counts the edits started, and contactTokenInfo keeps the
                            // latest contact's token info in the shared static editState.
                            editState.editCount++;
                            editState.contactTokenInfo = contactTokenInfo;
                        }
                        // The edit screen is pushed onto the pay tab's fragment stack.
                        controller.p2pActivity.pushFragment(
                            Utils.getStringResource(R.string.p2p_pay_tab_tag),
                            EditContactFragment.class, bundle);
                    }

                }
            });

        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Sections are rebuilt after the base notification, in list order, so each category
        // present has exactly one section.
        super.notifyDataSetChanged();
        sections.clear();
        // For example, sorted items recent, recent, local give sections [recent title, phone
        // title].
        int count = getCount();

        for (int i = 0; i < count; i++)
        {
            P2PContactEntry p2pObj = getItem(i);
            String categoryTitle = getCategoryTitle(p2pObj.getCategory());
            if (!sections.contains(categoryTitle))
            {
                sections.add(categoryTitle);
            }
        }

    }
}
