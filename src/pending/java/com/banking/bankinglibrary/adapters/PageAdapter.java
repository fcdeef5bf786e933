package com.banking.bankinglibrary.adapters;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

/**
 * Fragment pager whose page count and titles come from the pages list.
 */
public final class PageAdapter extends androidx.fragment.app.e0_2 {
    public final IFSActivityController controller;
    public final ArrayList<PageInfo> pages = new ArrayList();

    @Override
    public int c() {
        return pages.size();
    }

    @Override
    public CharSequence e(int position) {
        // Throws if the position is outside the pages list.
        return (pages.get(position)).title;
    }

    public PageAdapter(IFSActivityController activityController, FragmentManager fragmentManager) {
        super(fragmentManager);
        controller = activityController;
    }
}
