/*
 * Wraps a list of MenuItemAction elements in an ArrayAdapter whose row views, header views and
 * header ids all come from the element at each position. The elements arrive as a raw list, so
 * each call casts the item back to MenuItemAction.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import app.headers.SectionHeaderProvider;
import ui.MenuItemAction;

/**
 * Adapter whose rows and section headers are built by the items themselves.
 */

public final class CellItemAdapter extends ArrayAdapter<MenuItemAction> implements
    SectionHeaderProvider
{

    public final Context context;

    public CellItemAdapter(Context context, @SuppressWarnings("rawtypes") ArrayList elements)
    {
        // Resource id 0 is passed because getView never uses ArrayAdapter's default layout.
        super(context, 0, elements);
        this.context = context;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        return ((MenuItemAction) getItem(position)).getHeaderView(context, convertView);
    }

    @Override
    public long getHeaderId(int position)
    {
        return ((MenuItemAction) getItem(position)).getHeaderId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is not passed on, so each row view comes entirely from the item itself.
        return ((MenuItemAction) getItem(position)).getView(context);
    }
}
