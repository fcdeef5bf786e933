/*
 * Shows one fragment per tab of a TabHost, swapping fragments in a shared container frame when the
 * selected tab changes. Each tab added through addFragmentTab gets an empty placeholder view as
 * its TabHost content and a TabInfo that records how to build its fragment, which is kept in the
 * FragmentManager under the tab's tag. setup must run before tabs are added or the view is
 * attached, because it supplies the context, FragmentManager and container id that the other
 * methods use. Fragment transactions run only while the host is attached to a window. This host
 * stays the TabHost's own change listener and forwards each change to an outside listener.
 */
package com.banking.bankinglibrary.p2p;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

public class P2PTabHost extends TabHost implements TabHost.OnTabChangeListener {
	/**
	 * Tabs in the order they were registered; prepareTabTransaction searches this list by tag.
	 */
	public final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	/**
	 * Tab whose fragment is currently attached; null until the first switch.
	 */
	public TabInfo currentTab;

	/**
	 * Starts as the android:inflatedId attribute (0 when absent) and is replaced by setup.
	 */
	public int containerId;
	/**
	 * Outside listener; TabHost's own listener slot always holds this host.
	 */
	public TabHost.OnTabChangeListener tabChangeListener;
	public FragmentManager fragmentManager;
	public Context context;
	/**
	 * True between onAttachedToWindow and onDetachedFromWindow; while false, tab changes run no
	 * fragment transactions.
	 */
	public boolean attached;
	/**
	 * Frame that holds the tab fragments; built by initTabHost or looked up by setup.
	 */
	public FrameLayout contentFrame;

	public P2PTabHost(Context context) {
		super(context, null);
		initTabHost(context, null);
	}

	public P2PTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTabHost(context, attrs);
	}

	public final void addFragmentTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// TabHost requires content for each tab, so it gets a blank view and the real content is
		// the fragment.
		tabSpec.setContent(new EmptyTabContentFactory(context));
		String tabTag = tabSpec.getTag();

		TabInfo info = new TabInfo(tabTag, clss, args);

		// A fragment restored for this tab is detached so only the current tab stays shown
		if (attached) {
			Fragment existingFragment = fragmentManager.findFragmentByTag(tabTag);
			if (existingFragment != null && !existingFragment.isDetached()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.detach(existingFragment);
				ft.commit();
			}
		}

		tabs.add(info);
		addTab(tabSpec);
	}

	/**
	 * Returns null when no tab has tabId, and returns ft unchanged (possibly null) when tabId is
	 * already current. Otherwise it detaches the current fragment and attaches the new one, or
	 * creates it, building a transaction if none was passed; the caller commits. Example:
	 * switching from "a" to a "b" never shown before detaches "a" and adds a new "b" fragment
	 * under tag "b".
	 */
	public final FragmentTransaction prepareTabTransaction(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		// The loop does not stop at the first match, so with duplicate tags the last entry wins.
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo tab = tabs.get(i);
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}

		if (newTab == null) {
			return null;
		}

		if (currentTab != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}

			if (currentTab != null) {
				Fragment currentFragment = fragmentManager.findFragmentByTag(currentTab.tag);
				if (currentFragment != null) {
					ft.detach(currentFragment);
					Utils.logIfEnabled();
				}
			}

			Fragment newFragment = fragmentManager.findFragmentByTag(newTab.tag);
			if (newFragment == null) {
				// Built from the class name and the tab's arguments, then tagged with the tab tag
				// so later lookups find it.
				newFragment = Fragment.instantiate(context, newTab.fragmentClass.getName(), newTab.args);
				ft.add(containerId, newFragment, newTab.tag);
				Utils.logIfEnabled();
			} else {
				ft.attach(newFragment);
				Utils.logIfEnabled();
			}

			currentTab = newTab;
		}

		return ft;
	}

	/**
	 * Reads the container id and registers this host as TabHost's listener through super, since
	 * the overridden setter only stores the outside listener.
	 */
	public final void initTabHost(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inflatedId}, 0, 0);
		containerId = a.getResourceId(0, 0);
		a.recycle();
		super.setOnTabChangedListener(this);

		// Builds the default tab layout when the host was not inflated with one
		if (findViewById(android.R.id.tabs) == null) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			addView(ll, new FrameLayout.LayoutParams(-1, -1));

			TabWidget tw = new TabWidget(context);
			tw.setId(android.R.id.tabs);
			tw.setOrientation(LinearLayout.HORIZONTAL);
			ll.addView(tw, new LinearLayout.LayoutParams(-1, -2, 0));

			FrameLayout fl = new FrameLayout(context);
			fl.setId(android.R.id.tabcontent);
			// TabHost needs a tabcontent frame for the placeholder views; giving it zero size
			// keeps them from taking space.
			ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));

			contentFrame = new FrameLayout(context);
			contentFrame.setId(containerId);
			// Weight 1 with height 0 gives this frame all height left below the tab strip.
			ll.addView(contentFrame, new LinearLayout.LayoutParams(-1, 0, 1));
		}
	}

	/**
	 * Removes oldFragment and runs that removal at once, so it is finished before newFragment is
	 * added under tabId in the realtabcontent frame; the add itself is committed without waiting.
	 */
	public final void swapTabFragment(String tabId, P2PBaseActivity oldFragment, P2PBaseActivity newFragment) {
		if (oldFragment != null) {
			Utils.logIfEnabled();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(oldFragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
			fragmentManager.executePendingTransactions();
		}

		Utils.logIfEnabled();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.realtabcontent, newFragment, tabId);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTabTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo tab = tabs.get(i);
			Fragment fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (fragment != null && !fragment.isDetached()) {
				if (tab.tag.equals(currentTabTag)) {
					currentTab = tab;
				} else {
					if (ft == null) {
						ft = fragmentManager.beginTransaction();
					}
					ft.detach(fragment);
				}
			}
		}

		attached = true;
		ft = prepareTabTransaction(currentTabTag, ft);
		if (ft != null) {
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// Before attachment a change only updates the TabHost; onAttachedToWindow later brings the
		// fragments in line.
		if (attached) {
			FragmentTransaction ft = prepareTabTransaction(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}

		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(tabId);
		}
	}

	@Override
	public final void onTouchModeChanged(boolean isInTouchMode) {
	}

	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		tabChangeListener = listener;
	}

	/**
	 * super.setup finds the tabs and tabcontent child views. If initTabHost built no frame, the
	 * frame must already exist as a child with containerId, or IllegalStateException is thrown.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		fragmentManager = manager;
		this.containerId = containerId;
		if (contentFrame == null) {
			contentFrame = (FrameLayout) findViewById(containerId);
			if (contentFrame == null) {
				throw new IllegalStateException("No tab content FrameLayout found for id " + this.containerId);
			}
		}

		// Gives a frame built before the id was known the final container id, so fragments added
		// to containerId land in it.
		contentFrame.setId(containerId);
		if (getId() == View.NO_ID) {
			// Android saves and restores view state only for views that have an id.
			setId(android.R.id.tabhost);
		}
	}

	/**
	 * Makes the blank, zero-minimum-size view that serves as every tab's TabHost content.
	 */
	public static final class EmptyTabContentFactory implements TabHost.TabContentFactory {
		public final Context context;

		public EmptyTabContentFactory(Context context) {
			this.context = context;
		}

		@Override
		public final View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Tag, fragment class and arguments used to create a tab's fragment on demand.
	 */
	public static final class TabInfo {
		public final Bundle args;
		public final Class<?> fragmentClass;
		public final String tag;

		public TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
			this.tag = tag;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}
}
