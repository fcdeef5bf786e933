package com.banking.bankinglibrary.components;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.banking.bankinglibrary.utils.ColorConfig;

import java.util.ArrayList;

import theme.ThemeColors;
import ui.ActionBarCallbacks;
import ui.ActionBarItemView;
import ui.ActionBarMenuListener;

/**
 * Keeps the title, colors and menu item states of an activity's support action bar,
 * and can be written to a Parcel.
 */
public class ActionBarWrapper implements Parcelable,
		ActionBarCallbacks {
	
	public AppCompatActivity activity;
	public ActionBar actionBar;
	public Menu menu;
	public int menuId = com.banking.bankinglibrary.R.menu.ab_default_menu;
  public int backItemId = -1;
	public int logoRes = -1, pendingHomeRes = -1, titleRes = -1, subtitleRes = -1;
	public boolean enableHomeUp = true, enableColor = true,
			pendingNavigation = false, dirty = true;
	public String title = null;
  public ArrayList<ActionBarMenuListener> listeners;
	public final SparseArray<ItemState> itemStates;
	/** Layout shown as the bar's custom view next to the up button; -1 for none. */
	public int homeAsUpLayout = -1;
	/** Set when homeAsUpLayout changed and refresh() must inflate it again. */
	public boolean homeAsUpLayoutChanged;
	
	public ActionBarWrapper(AppCompatActivity activity) {
		this.itemStates = new SparseArray<>();
		this.listeners = new ArrayList<>();
		this.activity = activity;
		
		if (null != this.activity) {
			try {
				this.actionBar = this.activity.getSupportActionBar();
			} catch (Throwable ignore) {
        this.actionBar = null;
			}
		}
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
	 * mirrored in the other. The activity, action bar, menu, title text and listeners are not
	 * parcelled, so a restored wrapper has them null or at their defaults until reattached.
	 */
	public ActionBarWrapper(Parcel p) {
		this.menuId = p.readInt();
    this.backItemId = p.readInt();
		this.logoRes = p.readInt();
		this.pendingHomeRes = p.readInt();
		this.titleRes = p.readInt();
		this.subtitleRes = p.readInt();
		this.enableHomeUp = 1 == p.readByte();
		this.enableColor = 1 == p.readByte();
		// The item count is followed by one int id and two bytes per item; item views are not
		// restored.
		final int size = p.readInt();
		this.itemStates = new SparseArray<>(size);
		for (int i = 0; i < size; i++) {
			int viewId = p.readInt();
			ItemState state = new ItemState();
			state.visible = 1 == p.readByte();
			state.enabled = 1 == p.readByte();
			itemStates.put(viewId, state);
		}
	}
	
	@Override
	public final int describeContents() {
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.menuId);
    dest.writeInt(this.backItemId);
		dest.writeInt(this.logoRes);
		dest.writeInt(this.pendingHomeRes);
		dest.writeInt(this.titleRes);
		dest.writeInt(this.subtitleRes);
		dest.writeByte((byte) (this.enableHomeUp ? 1 : 0));
		dest.writeByte((byte) (this.enableColor ? 1 : 0));
		
		// Writes a count of zero when there are no item states, which the reading constructor
		// turns into an empty array.
		final int size = null != this.itemStates ? this.itemStates.size() : 0;
		
		dest.writeInt(size);
		
		for (int i = 0; i < size; i++) {
			final int viewId = this.itemStates.keyAt(i);
			dest.writeInt(viewId);
			final ItemState state = this.itemStates.valueAt(i);
			dest.writeByte((byte) (state.visible ? 1 : 0));
			dest.writeByte((byte) (state.enabled ? 1 : 0));
		}
	}
	
	/**
	 * Applies the pending home resource to the action bar and notifies the listeners.
	 */
	public final void applyPendingNavigation() {
		// Runs only once per pending request: the flag is cleared after applying, so a second call
		// does nothing until pendingNavigation is set again. A pendingHomeRes of -1 means no
		// resource and skips the call.
		if (null != this.actionBar && this.pendingNavigation && -1 != this.pendingHomeRes) {
			this.actionBar.setHomeAsUpIndicator(this.pendingHomeRes);
			this.actionBar.show();
			this.pendingNavigation = false;
			for (final ActionBarMenuListener listener : listeners) {
				listener.onNavigationApplied();
			}
		}
	}
	
	public final void applyColors() {
		if (null != this.actionBar) {
			this.actionBar.setDisplayHomeAsUpEnabled(this.enableColor);
			this.actionBar.setHomeButtonEnabled(this.enableColor);
      this.actionBar.setHomeAsUpIndicator(ColorConfig.tintUpIndicator(ThemeColors.getThemeColor()));
		}
	}
	
	public final void applyTitle() {
		// The dirty flag makes repeat calls cheap; only the title setters set it back to true.
		if (null != this.actionBar && this.dirty) {
			boolean visible = false;
			
			// A title resource id takes priority over the text title; -1 means unset.
			if (-1 < this.titleRes) {
				this.actionBar.setTitle(this.titleRes);
				this.actionBar.setDisplayShowTitleEnabled(true);
				visible = true;
			} else if (!TextUtils.isEmpty(this.title)) {
				this.actionBar.setTitle(this.title);
				this.actionBar.setDisplayShowTitleEnabled(true);
				visible = true;
			}
			
			if (-1 < this.subtitleRes) {
				this.actionBar.setSubtitle(this.subtitleRes);
				this.actionBar.setDisplayShowTitleEnabled(true);
				visible = true;
			}
			
			// Hides the title area only when neither a title nor a subtitle was applied.
			if (!visible) {
				this.actionBar.setDisplayShowTitleEnabled(false);
			}
			this.dirty = false;
		}
	}
	
	/**
	 * Stores the enabled state of a menu item and applies it to the menu and the item view.
	 *
	 * @param itemId
	 * @param enabled
	 */
	public final void setItemEnabled(int itemId, boolean enabled) {
		ItemState state = this.itemStates.get(itemId);
		
		// A new state starts with visible equal to enabled, so the first call on an unknown id
		// also sets its visibility.
		if (null == state) {
			state = new ItemState();
			state.visible = enabled;
			this.itemStates.put(itemId, state);
		}
		
		state.enabled = enabled;
		
		if (null != this.menu) {
			final MenuItem item = this.menu.findItem(itemId);
			
			if (null != item) {
				item.setEnabled(state.enabled);
        // The stored visibility is refreshed from the menu item, so the menu wins over any earlier
        // stored value.
        state.visible = item.isVisible();
			}
			
			// The item view is updated only while a menu is attached.
			if (null != state.itemView) {
				state.itemView.setEnabled(state.enabled);
			}
		}
	}
	
	/**
	 * Stores the visibility of a menu item and applies it to the menu and the item view.
	 *
	 * @param itemId
	 * @param visible
	 */
	public final void setItemVisible(final int itemId, final boolean visible) {
		ItemState state = this.itemStates.get(itemId);
		
		// A new state starts with enabled equal to visible, mirroring setItemEnabled.
		if (null == state) {
			state = new ItemState();
      state.enabled = visible;
			this.itemStates.put(itemId, state);
		}
		
		state.visible = visible;
		
		if (null != this.menu) {
			final MenuItem item = this.menu.findItem(itemId);
			
			if (null != item) {
				item.setVisible(state.visible);
				// The stored enabled flag is refreshed from the menu item.
				state.enabled = item.isEnabled();
			}
			
			if (null != state.itemView) {
				state.itemView.setVisibility(state.visible ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	/**
	 * Stores the flag and applies it to the action bar.
	 *
	 * @param enabled
	 */
	public final void setHomeUpEnabled(boolean enabled) {
		this.enableHomeUp = enabled;
		
		if (null != this.actionBar) {
			if (enabled) {
				this.actionBar.setDisplayHomeAsUpEnabled(true);
			} else {
				this.actionBar.setDisplayHomeAsUpEnabled(false);
			}
		}
	}
	
	public final void setColorEnabled(boolean enabled) {
		this.enableColor = enabled;
		this.applyColors();
	}
	
	/**
	 * Sets the title from a string resource and clears any text title.
	 *
	 * @param r A string resource id
	 */
	public final void setTitleRes(int r) {
		// Setting the same id again does nothing, and a text title is dropped so the resource
		// wins.
		if (this.titleRes != r) {
			this.titleRes = r;
			this.title = null;
			this.dirty = true;
			this.applyTitle();
		}
	}
	
	public final void setTitleText(String text) {
		// Empty or null text is ignored, so this cannot clear the title; use setTitleRes for that.
		if (!TextUtils.isEmpty(text) && !TextUtils.equals(this.title, text)) {
			this.title = text;
			this.titleRes = -1;
			this.dirty = true;
			this.applyTitle();
		}
	}

	public final void setUpIconResource (int resource) {
		// Looks up the platform's "up" image view by its system id
		final int upId = Resources.getSystem().getIdentifier("up", "id", "android");

		// getIdentifier returns 0 when the platform has no such id, in which case nothing is
		// changed.
		if (0 != upId) {
			final ImageView idView = (ImageView) this.activity.findViewById(upId);
			if (null != idView) {
				idView.setImageResource(resource);
			}
		}

	}

  public final void setBackEnabled(int on) {
    // Passing 0 shows and enables the back item; any other value hides and disables it.
    this.setItemVisible(this.backItemId, 0 == on);
    this.setItemEnabled(this.backItemId, 0 == on);
  }
	
	/** Sets the title from a string resource (see {@link #setTitleRes(int)}). */
	public final void setTitleResource(int r) {
		this.setTitleRes(r);
	}

	/** Shows or hides the up (back) button of the bar (see {@link #setHomeUpEnabled(boolean)}). */
	public final void setBackButtonEnabled(boolean enabled) {
		this.setHomeUpEnabled(enabled);
	}

	/** Shows or hides the up (back) button of the bar (see {@link #setHomeUpEnabled(boolean)}). */
	public final void setDisplayHomeAsUp(boolean enabled) {
		this.setHomeUpEnabled(enabled);
	}

	/** Shows or hides the up (back) button of the bar (see {@link #setHomeUpEnabled(boolean)}). */
	public final void setDisplayHomeAsUpEnabled(boolean enabled) {
		this.setHomeUpEnabled(enabled);
	}

	/** Shows or hides the up (back) button of the bar (see {@link #setHomeUpEnabled(boolean)}). */
	public final void setHomeVisible(boolean visible) {
		this.setHomeUpEnabled(visible);
	}

	/** Shows or hides the up (back) button of the bar (see {@link #setHomeUpEnabled(boolean)}). */
	public final void setBackEnabled(boolean enabled) {
		this.setHomeUpEnabled(enabled);
	}

	/** Sets the icon of the home (up) button, applied through the pending navigation. */
	public final void setHomeIcon(int resource) {
		this.pendingHomeRes = resource;
		this.pendingNavigation = true;
		this.applyPendingNavigation();
	}

	/** Shows or hides the bar. */
	public final void setVisible(boolean visible) {
		if (null != this.actionBar) {
			if (visible) {
				this.actionBar.show();
			} else {
				this.actionBar.hide();
			}
		}
	}

	/** Sets the title from a string resource (see {@link #setTitleRes(int)}). */
	public final void setTitle(int r) {
		this.setTitleRes(r);
	}

	/** Sets the title text (see {@link #setTitleText(String)}). */
	public final void setTitle(String text) {
		this.setTitleText(text);
	}

	/** Shows or hides the home (up) button. */
	public final void setHomeEnabled(boolean enabled) {
		this.setHomeUpEnabled(enabled);
	}

	public final class ItemState {
		public boolean visible;
		public boolean enabled;
		public ActionBarItemView itemView;
	}
	
	public static final Parcelable.Creator<ActionBarWrapper> CREATOR =
			new Parcelable.Creator<ActionBarWrapper>() {
				public final ActionBarWrapper createFromParcel(Parcel p) {
					return new ActionBarWrapper(p);
				}
				
				public final ActionBarWrapper[] newArray(int size) {
					return new ActionBarWrapper[size];
				}
			};

	/**
	 * Applies a changed homeAsUpLayout: inflates it as the bar's custom view (shown next to the up
	 * button), clears the flag, then lets the screen re-bind the new view (onActionRefresh).
	 */
	public final void refresh() {
		if (homeAsUpLayoutChanged && actionBar != null && activity != null) {
			if (homeAsUpLayout != -1) {
				actionBar.setCustomView(homeAsUpLayout);
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
			} else {
				actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);
			}
			homeAsUpLayoutChanged = false;
			if (activity instanceof com.banking.bankinglibrary.controller.IFSActivityController) {
				((com.banking.bankinglibrary.controller.IFSActivityController) activity).onActionRefresh();
			}
		}
	}

	/** Sets the action bar's navigation mode (ActionBar.NAVIGATION_MODE_*), when the screen has a bar. */
	@SuppressWarnings("deprecation")
	public final void setNavigationMode(int mode) {
		if (actionBar != null) {
			actionBar.setNavigationMode(mode);
		}
	}
}
