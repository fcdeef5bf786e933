package com.banking.bankinglibrary.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

/**
 * Fragment pager whose page count and titles come from the pages list.
 */
public final class PageAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public final IFSActivityController controller;
    public final ArrayList<PageInfo> pages = new ArrayList();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if the position is outside the pages list.
        return (pages.get(position)).title;
    }

    public PageAdapter(IFSActivityController activityController, FragmentManager fragmentManager) {
        super(fragmentManager);
        controller = activityController;
    }

    /**
     * The fragment of the page: the one the controller already holds under the page id, else a
     * new one of the page's class with its arguments, registered under that id.
     */
    @Override
    public Fragment getItem(int position) {
        PageInfo pageInfo = pages.get(position);
        Fragment fragment = controller.getFragmentAt(pageInfo.pageId);
        if (fragment == null) {
            fragment = Fragment.instantiate(controller, pageInfo.fragmentClass.getName(), pageInfo.arguments);
            controller.registerFragment((BaseFragment) fragment, pageInfo.pageId);
        }
        return fragment;
    }
}
