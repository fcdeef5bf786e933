/*
 * Supplies ViewPager tabs from the pageInfos list, which callers fill, and takes the count and
 * titles straight from it. getItem first asks the controller for a fragment already registered
 * under the page id. It creates and registers a new one only when none exists, so each page id
 * maps to one fragment kept by the controller.
 */
package com.banking.bankinglibrary.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentStatePagerAdapter
{
    public final IFSActivityController controller;
    public final ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();

    public TabPagerAdapter(IFSActivityController controller, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.controller = controller;
    }

    @Override
    public int getCount()
    {
        return pageInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        PageInfo pageInfo = pageInfos.get(position);
        return pageInfo.title;
    }

    @Override
    public Fragment getItem(int position)
    {
        PageInfo pageInfo = pageInfos.get(position);
        Fragment baseFragment = controller.getFragmentAt(pageInfo.pageId);
        if (baseFragment == null)
        {
            // Fragment.instantiate creates the fragment by class name with the page's arguments;
            // the cast to BaseFragment requires each page class to extend it.
            baseFragment = Fragment.instantiate(controller, pageInfo.fragmentClass.getName(),
                pageInfo.arguments);
            controller.registerFragment((BaseFragment) baseFragment, pageInfo.pageId);
        }
        return baseFragment;
    }

    public int findPosition(Class<?> fragment)
    {
        int position = 0;
        for (PageInfo page : pageInfos)
        {
            // Classes are matched by canonical name, ignoring case; an unknown class gives 0, the
            // same as the first page.
            if (page.fragmentClass.getCanonicalName().equalsIgnoreCase(fragment.getCanonicalName()))
            {
                return position;
            }
            position++;
        }
        return 0;
    }
}
