package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

/**
 * The adapter for the ViewPager2. Keeps the list of the Pages to show.
 */
public final class FragmentInfoAdapter extends FragmentStateAdapter {
    // Saves the list of Fragments to show
    public final ArrayList<PageInfo> fragmentInfos = new ArrayList<>();
    public final IFSActivityController host;

    public FragmentInfoAdapter(IFSActivityController host) {
        super(host);
        this.host = host;
    }

    @Override
    public Fragment createFragment(int position) {
        PageInfo pageInfo = fragmentInfos.get(position);
        if (pageInfo == null || pageInfo.fragmentClass == null) {
            throw new IllegalStateException("Fragment info not found for position " + position);
        }

        String class_name = pageInfo.fragmentClass.getName();
        Fragment fragment = host.getSupportFragmentManager().getFragmentFactory()
                .instantiate(host.getClassLoader(), class_name);
        fragment.setArguments(pageInfo.arguments);

        // Register the fragment with the Activity.
        host.registerFragment((BaseFragment) fragment, pageInfo.pageId);

        return fragment;
    }

    /**
     * Adds the Fragment to the end of the Pages list.
     *
     * @param id          the ID of the page to identify the Fragment by.
     * @param args        the arguments to pass into the Fragment.
     * @param class_fwd   the class of the Fragment to be created in createFragment.
     * @param titleString the title
     */
    public void addFragment(int id, Bundle args,
                     Class class_fwd,
                     String titleString)
    {
        PageInfo pageInfo = new PageInfo(id, args, class_fwd, titleString);
        fragmentInfos.add(pageInfo);
    }

    @Override
    public int getItemCount() {
        return fragmentInfos.size();
    }
}
