/*
 * Lets the user pick a payee from a "Who" field. Typing schedules a delayed message on a static
 * SearchHandler. An empty query lists up to five recent contacts rebuilt from per-user shared
 * preferences; any other text starts a P2P search task plus two local contacts loaders. Those
 * three searches report into one SearchResults accumulator through onSearchResults. Once all three
 * have reported, the code either shows the add-contact form (no matches), runs ContactsSaveTask
 * over the local matches, or shows the results directly. Choosing a contact validates it and
 * checks it for conflicts, then sends request 1039, shows a conflict dialog, or pushes the edit or
 * send-money fragment. onResume must wire the adapter, loader and list container before any search
 * runs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.adapters.P2PContactAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;
import com.banking.bankinglibrary.p2p.P2PServiceErrorCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.contact.ContactSearchTask;
import app.p2p.contact.ContactsSaveTask;
import app.p2p.contact.ContactsStore;
import app.p2p.contact.ContactUtils;
import app.p2p.contact.LocalContactsLoader;
import app.p2p.contact.PhoneNumberInputFilter;
import app.p2p.contact.RecentContactsStore;
import app.session.SessionManager;

import tracking.AnalyticsTracker;
import theme.ThemeColors;
import fonts.FontLoader;
import listeners.ContactSaveListener;
import listeners.ContactSelectListener;
import listeners.SearchResultListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The fragment is its own item-click, search-result, save and select listener, so every callback
 * works on the views inflated in onCreateView and looked up in onResume.
 */
public class P2PContactListFragment extends P2PContactFragmentController
		implements AdapterView.OnItemClickListener,
		SearchResultListener, ContactSaveListener, ContactSelectListener {

	/**
	 * Collects the results of one lookup. The P2P search fills recentMatches, both local searches
	 * share localMatches, and one flag bit per search type shows which searches have reported.
	 */
	public final class SearchResults
	{
		/**
		 * Bit 0x1 is ordinal 0, 0x2 is ordinal 1 and 0x4 is ordinal 2, so onSearchResults reads
		 * 0x7 as all three reported. A second report of the same type sets no new bit but appends
		 * its results again.
		 */
		public int flags = 0;
		/**
		 * Set to true once recentMatches are in the adapter, so showSearchResults does not add
		 * them a second time.
		 */
		public boolean complete;

		public ArrayList recentMatches;
		public ArrayList localMatches;

		public final void addResults(P2PContactSearchTypeEnum type, List<P2PContactEntry> results)
		{
			// Ordinal 0 is the P2P search, the other two are local contact searches
			switch (type.ordinal())
			{
				default:
					break;
				case 0:
					// Fresh P2P results are not on screen yet, so any earlier display flag no
					// longer applies.
					complete = false;
					flags |= 0x1;
					if (this.recentMatches == null)
					{
						// The list is created even for null results, so once a case has run its
						// list is non-null. onSearchResults depends on this when it calls size()
						// after flags reach 0x7.
						int size = (results != null) ? results.size() : 0;
						this.recentMatches = new ArrayList(size);
					}
					if (results != null)
					{
						this.recentMatches.addAll(results);
					}
					break;
				case 1:
					flags |= 0x2;
					if (this.localMatches == null)
					{
						// Local searches of ordinal 1 and 2 append into the same list, in whatever
						// order they report.
						int size = (results != null) ? results.size() : 0;
						this.localMatches = new ArrayList(size);
					}
					if (results != null)
					{
						this.localMatches.addAll(results);
					}
					break;
				case 2:
					flags |= 0x4;
					if (this.localMatches == null)
					{
						int size = (results != null) ? results.size() : 0;
						this.localMatches = new ArrayList(size);
					}
					if (results != null)
					{
						this.localMatches.addAll(results);
					}
					break;
			}
		}
	}

	/**
	 * A single static instance is shared by every instance of this fragment, so the typed query
	 * and the version counter outlive the view. It is bound to the looper of the thread that
	 * builds it in onCreateView.
	 */
	public static final class SearchHandler extends Handler
	{
		/**
		 * Raised on every query change. A queued message whose what differs from it is stale and
		 * is ignored. For example, typing "a" then "ab" quickly posts what=1 and then what=2; when
		 * what=1 arrives the version is already 2, so only the "ab" message runs.
		 */
		public int version;
		public String query;
		/**
		 * The fragment that currently drives the handler. onCreateView sets it, and onDestroyView
		 * clears it only if it still points at the fragment being destroyed.
		 */
		public P2PContactListFragment owner;

		public SearchHandler()
		{
			super();
			this.version = 0;
			this.query = "";
		}

		@Override
		public final void handleMessage(Message msg)
		{
			// Is the query still valid
			if (msg.what == this.version)
			{
				// Tracked for every current message, including the synchronous call from
				// setupWhoField.
				AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_ENTRY);

				// Any non-empty text starts a full lookup; an empty query falls through and shows
				// recent contacts instead.
				if ((query.length() > 0) && (owner != null))
				{
					owner.performLookUp(query);
					return;
				}

				if ((owner.contactAdapter != null) && (owner.listContainer != null) )
				{
					owner.contactAdapter.clear();
					// The recent list is cached on the fragment and rebuilt only while the cache
					// is null; onDestroyView sets it back to null.
					if (owner.recentContacts == null)
					{
						Context context = owner.getActivity();
						P2PContactsDataContainer contactsDataContainer = owner.getContactsContainer();
						ContactsStore contactsStore = owner.activity6.getP2PFragment().contactsStore;
						// Reads exactly five slots, so RecentContactsStore.slotKeys must hold at
						// least five keys.
						ArrayList recent = new ArrayList(5);
						String[] slotKeys = RecentContactsStore.slotKeys;
						for (int i = 0; i < 5; i++)
						{
							P2PContactEntry entry = null;
							String key = slotKeys[i];
							String userId = SessionManager.getInstance().userId;
							// The preferences file is per user: its name is the URL-encoded user
							// id of the current session.
							SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(userId), Context.MODE_PRIVATE);
							String encoded = prefs.getString(key, null);
							if (encoded != null)
							{
								// A slot holds four comma-separated fields. parts[0] is the
								// contact id looked up in the contacts container and parts[3] is
								// the local lookup key. Values with any other field count are
								// skipped but left in place.
								String[] parts = encoded.split(",");
								if (4 == parts.length)
								{
									P2PContactDataContainer contact = contactsDataContainer.getContact(parts[0]);
									if (contact != null)
									{
										P2PToken tokenReference = contact.getBestToken();
										if (tokenReference != null)
										{
											entry = ContactUtils.buildContactEntry(contact, tokenReference);
											// The stored value "0" stands for "no lookup key" and
											// becomes null on the entry.
											entry.setLocalLookup((!"0".equals(parts[3]) ? parts[3] : null));
											entry.setCategory(P2PContactCategoryEnum.RECENT_CONTACT);
										}
									}
									else
									{
										// The contact no longer exists, drop the stale slot
										SharedPreferences.Editor editor = prefs.edit();
										editor.remove(key);
										editor.commit();
									}
								}
							}
							if (entry != null)
							{
								// reLookup means the entry has no local lookup key; refetchImage
								// means it has no image URI.
								boolean reLookup = TextUtils.isEmpty(entry.getLocalLookup());
								boolean refetchImage = TextUtils.isEmpty(entry.getImageUri());
								boolean update = false;
								if (contactsStore != null)
								{
									if (reLookup)
									{
										// Both flags are recomputed after saveContact, so whatever
										// it sets on the entry decides the later steps. update
										// becomes true only when a missing lookup key has now been
										// found.
										contactsStore.saveContact(entry);
										reLookup = TextUtils.isEmpty(entry.getLocalLookup());
										refetchImage = TextUtils.isEmpty(entry.getImageUri());
										update = !reLookup;
									}
									else if (refetchImage)
									{
										contactsStore.saveContact(entry);
										refetchImage = TextUtils.isEmpty(entry.getImageUri());
									}
								}

								// The thumbnail is queried from the contacts provider only when a
								// lookup key exists but no image is set. If no row comes back,
								// photoUri stays null and the image remains unset.
								if (!reLookup && refetchImage)
								{
									Uri uri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
									uri = Uri.withAppendedPath(uri, entry.getLocalLookup());
									String photoUri = null;
									Cursor cursor = context.getContentResolver().query(
											uri, new String[]{ContactsContract.Contacts.PHOTO_THUMBNAIL_URI},
											null, null, null);
									if (cursor != null)
									{
										try
										{
											if (cursor.moveToFirst())
											{
												photoUri = cursor.getString(0);
											}
										}
										finally
										{
											// Closed in finally so the cursor is released even if
											// reading the column throws.
											cursor.close();
										}
									}

									entry.setImageUri(photoUri);
								}

								if (update)
								{
									// Writes the newly found lookup key back to the slot, so the
									// next rebuild can skip saveContact for this entry.
									RecentContactsStore.saveRecent(entry);
								}
								recent.add(entry);
							}
						}

						owner.recentContacts = recent;
					}

					// The adapter was cleared above, so it now holds only the recent list. The
					// list container is hidden when that list is empty.
					owner.contactAdapter.addAll(owner.recentContacts);

					if (owner.contactAdapter.getCount() > 0)
					{
						owner.listContainer.setVisibility(View.VISIBLE);
					}
					else
					{
						owner.listContainer.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Debounces typing in the Who field: each edit replaces the handler's query and posts a
	 * message that runs only if no later edit follows.
	 */
	public final class SearchTextWatcher implements TextWatcher
	{
		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// NOP
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// NOP
		}

		@Override
		public final void afterTextChanged(Editable s)
		{
			if (P2PContactListFragment.searchHandler != null)
			{
				String query = s.toString();
				SearchHandler searchHandler = P2PContactListFragment.searchHandler;
				// Raising the version before posting makes every earlier queued message stale.
				// With the 1000 ms delay, a search runs one second after the last keystroke.
				int version = ++searchHandler.version;
				searchHandler.query = query;
				searchHandler.sendMessageDelayed(searchHandler.obtainMessage(version), 1000);
				// Clearing the field hides the add-contact form at once, while the recent list
				// only appears once the delayed message runs.
				if (s.length() == 0)
				{
					P2PContactListFragment.this.hideAddContactForm();
				}
			}
		}
	}

	/**
	 * Handles the keyboard Next action in the Who field. When the name fields are hidden it closes
	 * the keyboard and consumes the action; otherwise it moves focus to the first-name field and
	 * returns false.
	 */
	public final class WhoEditorListener implements TextView.OnEditorActionListener
	{

		@Override
		public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			if (EditorInfo.IME_ACTION_NEXT == actionId)
			{
				View first = findViewByIdSafe(R.id.Edt_Firstname);
				EditText edt = (EditText)first;
				if (edt.getVisibility() != View.VISIBLE)
				{
					P2PContactListFragment.this.hideKeyboard();
					v.clearFocus();
					return true;
				}
				else
				{
					edt.requestFocus();
				}
			}
			return false;
		}
	}

	/**
	 * The Next action in the last-name field submits the add-contact form, with the same checks as
	 * the add button.
	 */
	public final class LastNameEditorListener implements TextView.OnEditorActionListener
	{

		@Override
		public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			if ((EditorInfo.IME_ACTION_NEXT == actionId) && (R.id.Edt_Lastname == v.getId()))
			{
				P2PContactEntry entry = new P2PContactEntry();
				P2PContactListFragment fragment = P2PContactListFragment.this;

				View first = fragment.findViewByIdSafe(R.id.Edt_Firstname);
				EditText edt = (EditText)first;
				String firstName = edt.getText().toString().trim();
				// An empty first name sends focus back to that field and consumes the action, so
				// no contact is selected.
				if (firstName.length() <= 0)
				{
					edt.requestFocus();
					return true;
				}
				entry.setFirstName(firstName);
				View last = fragment.findViewByIdSafe(R.id.Edt_Lastname);
				edt = (EditText)last;
				String lastName = edt.getText().toString().trim();
				if (lastName.length() <= 0)
				{
					edt.requestFocus();
					return true;
				}
				// The keyboard is hidden and focus cleared only after both names have passed the
				// checks.
				fragment.hideKeyboard();
				v.clearFocus();
				entry.setLastName(lastName);
				entry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
				// The id "-1" marks a contact that is not yet in the contacts container.
				entry.setId("-1");
				View who = fragment.findViewByIdSafe(R.id.Edt_Who);
				edt = (EditText) who;
				String token = edt.getText().toString().trim();
				// The trimmed Who text becomes the entry's token through classifyContactToken,
				// before selectContact validates the entry.
				classifyContactToken(entry, token);
				fragment.selectContact(entry);
				return true;
			}
			return false;
		}
	}

	/**
	 * Records the Who field as the active edit, so focus can be restored after the view is rebuilt
	 * from the saved arguments.
	 */
	public final class WhoFocusListener implements View.OnFocusChangeListener
	{

		@Override
		public final void onFocusChange(View v, boolean hasFocus)
		{
			int id = v.getId();
			if ((R.id.Edt_Who == id) && hasFocus)
			{
				id = v.getId();
				P2PContactListFragment.this.activeEditId = id;
			}
		}
	}

	/**
	 * Records whichever name field gained focus; showAddContactForm uses it to hand focus back.
	 */
	public final class NameFocusListener implements View.OnFocusChangeListener
	{

		@Override
		public final void onFocusChange(View v, boolean hasFocus)
		{
			int id = v.getId();
			if ((((R.id.Edt_Firstname == id) || (R.id.Edt_Lastname == id))) && hasFocus)
			{
				id = v.getId();
				P2PContactListFragment.this.activeEditId = id;
			}
		}
	}

	/**
	 * Treats a touch on the field's right-hand compound drawable as a request to clear the text.
	 */
	public final class ClearIconTouchListener implements View.OnTouchListener
	{
		public Drawable icon;
		public TextView textView;

		public ClearIconTouchListener(EditText view)
		{
			super();

			Drawable[] drawables = view.getCompoundDrawables();
			// Compound drawables come back in the order left, top, right, bottom, so index 2 is
			// the right-hand one. If there is none, icon stays null and every touch passes
			// through.
			if ((drawables != null) && (drawables.length == 4))
			{
				this.icon = drawables[2];
				this.textView = view;
			}
		}

		@Override
		public final boolean onTouch(View v, MotionEvent event)
		{
			if (MotionEvent.ACTION_DOWN == event.getAction())
			{
				if (this.icon != null)
				{
					int x = (int) event.getX();
					int y = (int) event.getY();
					Rect bounds = this.icon.getBounds();
					int w = v.getWidth();
					// Touches on the right-hand drawable clear the field
					if ((x >= (w - bounds.width() - 10)) && (x <= (w - v.getPaddingRight() + 10)))
					{
						// Vertical hit area: the padded content height, widened by 10 px at the
						// top and at the bottom.
						if ((y >= (v.getPaddingTop() - 10)) && (y <= (v.getHeight() - v.getPaddingBottom() + 10)))
						{
							if (this.textView != null)
							{
								this.textView.setText("");
								this.textView.requestFocus();
							}
							// Returns false even after clearing, so the EditText still handles the
							// touch itself for focus and cursor placement.
							return false;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * Holds the same activity as p2pActivity; both are set in onActivityCreated.
	 */
	public P2PActivity activity6;
	public ListView contactListView;
	public View listContainer;
	public P2PContactAdapter contactAdapter;
	public ContactSearchTask contactsSearchTask;
	public ContactsSaveTask contactsSaveTask;
	public LocalContactsLoader contactLoader;
	public SearchTextWatcher whoTextWatcher;
	public PhoneNumberFormattingTextWatcher phoneFormatWatcher;
	/**
	 * The accumulator for the lookup in progress. While it is null, late search callbacks are
	 * dropped.
	 */
	public SearchResults pendingSearch;
	/**
	 * Cached recent entries built by SearchHandler; null means they must be rebuilt.
	 */
	public ArrayList recentContacts;
	/**
	 * Id of the field that should get focus back. It is -1 after onCreateView, 0 after the
	 * keyboard is hidden or a refresh happens, and it is saved into the arguments.
	 */
	public int activeEditId;

	public static P2PContactListFragment.SearchHandler searchHandler = null;

	/**
	 * How many contacts were opened for editing from the list, and the token info of the last one.
	 */
	public static final class ContactEditState
	{
		public int editCount;
		public String contactTokenInfo;
	}

	public static final ContactEditState editState = new ContactEditState();

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Both fields are assigned the same P2PActivity; code in this class reaches the activity
		// through activity6.
		this.activity6 = this.p2pActivity = (P2PActivity)getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LayoutInflater wrapped = wrapInflater(inflater);
		// Inflated without a parent and returned as is, so the container passed in is not used.
		this.view = wrapped.inflate(R.layout.p2p_contact_list_layout, null);
		if (P2PContactListFragment.searchHandler == null)
		{
			P2PContactListFragment.searchHandler = new SearchHandler();
		}
		// The newest fragment takes over the shared handler, even if an older fragment still owns
		// it.
		P2PContactListFragment.searchHandler.owner = this;
		this.activeEditId = -1;
		Bundle args = getArguments();
		if (args != null)
		{

			// Restoring a saved query also raises the version, so any message still queued from
			// earlier typing is ignored. setupWhoField later shows this query and runs it.
			String contactSearch = args.getString("p2p_key_contact_search");
			if (contactSearch != null)
			{
				SearchHandler searchHandler = P2PContactListFragment.searchHandler;
				searchHandler.version++;
				searchHandler.query = contactSearch;
			}
			this.activeEditId = args.getInt("p2p_key_active_edit_id");
			// A restored conflict is shown again by showAddContactForm.
			this.conflictError = (ConflictError)args.getParcelable("p2p_key_merge_error_data");
		}

		return view;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onPrepareUi()
	{
		// NOP
	}

	@Override
	public final void onP2PRefresh(boolean refreshed)
	{
		if (refreshed)
		{
			this.activeEditId = 0;
		}
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		this.contactsSearchTask = null;
		this.contactLoader = null;
		this.contactsSaveTask = null;
		this.pendingSearch = null;
		// Both watchers are detached from the Who field and dropped, so setupWhoField creates
		// fresh ones for the next view.
		if ((this.whoTextWatcher != null) || (this.phoneFormatWatcher != null))
		{
			EditText edt = (EditText)findViewByIdSafe(R.id.Edt_Who);
			edt.removeTextChangedListener(this.whoTextWatcher);
			edt.removeTextChangedListener(this.phoneFormatWatcher);
			this.whoTextWatcher = null;
			this.phoneFormatWatcher = null;
		}
		if (this.contactAdapter != null)
		{
			this.contactAdapter.clear();
			this.contactAdapter = null;
		}
		// The shared query is reset even when another fragment now owns the handler.
		searchHandler.query = "";
		// Only the owning fragment clears queued messages, so a newer fragment that has already
		// taken over the handler keeps its pending search.
		if (searchHandler.owner == this)
		{
			searchHandler.removeCallbacksAndMessages(null);
			searchHandler.owner = null;
		}
		this.contactListView = null;
		this.recentContacts = null;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter position is used directly as the item index.
		P2PContactEntry entry = (P2PContactEntry)this.contactAdapter.getItem(position);

		switch (entry.getCategory())
		{
			case LOCAL_CONTACT:
				AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_SELECTED);
				break;
			case RECENT_CONTACT:
				AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_SELECTED);
				break;
			case POPMONEY_CONTACT:
				AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_SELECTED);
				break;
			default:
				break;
		}

		// Local contacts go through validation and the conflict check in selectContact. The other
		// two named categories go straight to the send-money form.
		if ((P2PContactCategoryEnum.POPMONEY_CONTACT != entry.getCategory()) && (P2PContactCategoryEnum.RECENT_CONTACT != entry.getCategory()))
		{
			selectContact(entry);
		}
		else
		{
			// For PopMoney contacts and recent payees jump to the send money form.
			Bundle args = new Bundle();
			args.putParcelable("p2p_key_send_contact_entry", entry);

			P2PActivity activity = this.activity6;
			// fragmentState is cleared before the send-money fragment is pushed.
			activity.fragmentState = null;

			if (P2PContactCategoryEnum.POPMONEY_CONTACT == entry.getCategory())
			{
				// Setting the query to the chosen token and raising the version means the Who
				// field shows that token when the user comes back, and stale messages are dropped.
				searchHandler.version++;
				searchHandler.query = entry.getContactTokenInfo();
			}

			activity.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), P2PSendMoneyFragment.class, args);
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();

		// In-flight work is cancelled on pause. Together with nulling pendingSearch below, this
		// keeps results from reaching a paused fragment.
		if (this.contactsSearchTask != null)
		{
			if (AsyncTask.Status.FINISHED != this.contactsSearchTask.getStatus())
			{
				this.contactsSearchTask.cancel(true);
			}
			this.contactsSearchTask = null;
		}

		if ((this.contactLoader != null) && this.contactLoader.hasActiveLoaders())
		{
			// Loader ids 1 and 2 are the two local contact searches started in performLookUp.
			this.contactLoader.loaderManager.destroyLoader(1);
			this.contactLoader.loaderManager.destroyLoader(2);
			// Drops the loader's listener only when loaders are active; onResume sets it again.
			this.contactLoader.resultListener = null;
		}

		if (this.contactsSaveTask != null)
		{
			if (AsyncTask.Status.FINISHED != this.contactsSaveTask.getStatus())
			{
				this.contactsSaveTask.cancel(true);
			}
			this.contactsSaveTask = null;
		}

		// The watchers are detached but kept. setupWhoField removes them before adding them again,
		// so resuming never registers them twice.
		if ((this.whoTextWatcher != null) || (this.phoneFormatWatcher != null))
		{
			EditText edt = (EditText)findViewByIdSafe(R.id.Edt_Who);
			edt.removeTextChangedListener(this.whoTextWatcher);
			edt.removeTextChangedListener(this.phoneFormatWatcher);
		}

		if (this.pendingSearch != null)
		{
			this.pendingSearch = null;
		}
		if (this.contactAdapter != null)
		{
			this.contactAdapter.listener = null;
			this.contactAdapter.clear();
			// The list is emptied and hidden here; setupWhoField fills it again on resume.
			this.listContainer.setVisibility(View.GONE);
		}
		if (this.contactListView != null)
		{
			this.contactListView.setOnItemClickListener(null);
		}

		// Saves the query, the active edit id and the pending conflict into the arguments, for
		// onCreateView to read back.
		saveArguments();
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// This wiring must happen before any search, since SearchHandler and performLookUp use
		// contactAdapter, contactLoader and listContainer.
		this.contactListView = (ListView)findViewByIdSafe(R.id.p2pContactList);
		this.contactListView.setOnItemClickListener(this);

		if (this.contactAdapter == null)
		{
			this.contactAdapter = new P2PContactAdapter(this.view.getContext());
		}

		// The adapter is attached only once; the same adapter is reused across pause and resume.
		if (this.contactListView.getAdapter() == null)
		{
			this.contactListView.setAdapter(this.contactAdapter);
		}

		// The adapter's listener was cleared in onPause, so it is set again on every resume.
		this.contactAdapter.listener = this;

		if (this.contactLoader == null)
		{
			this.contactLoader = new LocalContactsLoader();
		}
		this.contactLoader.context = getActivity();
		this.contactLoader.resultListener = this;
		this.contactLoader.loaderManager = getLoaderManager();
		this.listContainer = findViewByIdSafe(R.id.p2plist);

		// The Who field is set up only once the contacts container exists; otherwise event 1035
		// calls setupWhoField later.
		if (getContactsContainer() != null)
		{
			setupWhoField();
		}
	}

	@Override
	public final void onP2PResult(int requestId, Bundle requestParams)
	{
		// Request 1039 is the request that selectContact sends; this result path is tracked as a
		// failed contact add.
		if (1039 == requestId)
		{
			AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR);

			activity6.reloadFragmentData();

			ErrorDataContainer container = null;
			boolean showDialog = true;

			SessionManager sessionManager = SessionManager.getInstance();
			if (sessionManager != null)
			{
				container = sessionManager.getErrorContainer(requestId);
				if (container != null)
				{
					// Error codes that point at an invalid field open the editor instead of the dialog
					int errorCode = P2PServiceErrorCodeEnum.fromErrorCode(container.getErrorCode()).ordinal();
					switch (errorCode)
					{
						case 3:
							showDialog = !openEditorForError(requestParams, P2PInvalidContactErrorEnum.FIRST_NAME);
							break;
						case 4:
							showDialog = !openEditorForError(requestParams, P2PInvalidContactErrorEnum.LAST_NAME);
							break;
						case 2:
						case 5:
							showDialog = !openEditorForError(requestParams, P2PInvalidContactErrorEnum.INVALID_TOKEN);
							break;
						default:
							break;
					}
				}
			}

			if (showDialog)
			{
				// The container may be null when there is no session or no error is stored for
				// this request.
				activity6.showErrorDialog(container);
			}
		}
	}

	@Override
	public final void onP2PEvent(int eventId, Bundle eventData)
	{
		// Event 1035 sets up the Who field, provided the contacts container is available.
		if (1035 == eventId)
		{
			if (getContactsContainer() != null)
			{
				setupWhoField();
			}
		}
		else if (1039 == eventId)
		{
			// Event 1039: the new contact is read from the session, added to the contacts
			// container, and opened in the send-money form.
			activity6.reloadFragmentData();

			P2PContactDataContainer contactDataContainer = (P2PContactDataContainer) SessionManager.getInstance()
					.getDataContainer(P2PContactDataContainer.class.getName());
			if (contactDataContainer != null)
			{
				if (contactDataContainer.hasValidData())
				{
					P2PContactsDataContainer contactsDataContainer = getContactsContainer();
					if (contactsDataContainer != null)
					{
						contactsDataContainer.addContact(contactDataContainer);
					}

					AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_SUCCESS);
					P2PToken defaultToken = null;
					P2PContactEntry merge = null;

					defaultToken = contactDataContainer.getBestToken();
					// The entry is built around the contact's best token, the same way recent
					// contacts are built.
					merge = ContactUtils.buildContactEntry(contactDataContainer, defaultToken);

					// eventData is replaced by the nested request bundle, so the event data passed
					// in must not be null.
					eventData = eventData.getBundle("p2p_key_request_bundle");
					if (eventData != null)
					{
						P2PContactEntry match = (P2PContactEntry)eventData.getParcelable("p2p_key_contact_entry");
						if (match != null)
						{
							// Copies the local lookup key and image from the entry that was
							// submitted, since the contact built from the server data carries
							// neither.
							merge.setLocalLookup(match.getLocalLookup());
							merge.setImageUri(match.getImageUri());
						}
					}
					Bundle args = new Bundle();
					args.putParcelable("p2p_key_send_contact_entry", merge);
					activity6.fragmentState = null;
					activity6.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), P2PSendMoneyFragment.class, args);
					return;
				}
			}

			// A missing or invalid contact container ends in a generic system error dialog.
			ErrorDataContainer edc = new ErrorDataContainer();
			edc.setErrorType("SYSTEM_ERROR");
			edc.setErrorMessage(Utils.getStringResource(R.string.p2p_error_no_response));

			this.activity6.showErrorDialog(edc);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Also writes the current query and focus into the arguments when the instance state is
		// saved.
		saveArguments();
	}

	@Override
	public final void clearConflictDialog(ConflictError conflict)
	{
		super.clearConflictDialog(conflict);
	}

	@Override
	public final void onConflictDismissed(ConflictError conflict)
	{
		// A duplicate name opens the editor in editable mode with the entry reset to a new contact
		// (id "-1"). Any other conflict is resolved by merging with the existing contact and
		// opening it read-only.
		super.clearConflictDialog(conflict);
		if (conflict != null)
		{
			P2PInvalidContactErrorEnum error = conflict.error;
			P2PContactEntry entry;
			if (P2PInvalidContactErrorEnum.isDuplicateName(error))
			{
				// Forward the user to the editor so they can address the issue.
				entry = conflict.entry;
				if (entry != null)
				{
					entry.setId("-1");
				}

				Bundle args = new Bundle();
				args.putParcelable("p2p_key_contact_entry", entry);
				if (entry != null)
				{
					args.putString("p2p_key_contact_id", entry.getId());
				}
				args.putString("p2p_key_contact_validation", error.name());
				args.putBoolean("p2p_key_editable_mode", true);

				activity6.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), EditContactFragment.class, args);
			}
			else
			{
				entry = conflict.entry;
				P2PContactDataContainer existing = ContactUtils.getContact(conflict.conflictingId);
				if (existing != null)
				{
					// The merged entry takes the existing contact's data with the token of the
					// entry the user chose.
					P2PContactEntry merge = ContactUtils.buildContactEntry(existing, entry.getTokenReference());
					ContactsStore contactsStore = this.activity6.getP2PFragment().contactsStore;

					if (contactsStore != null)
					{
						// The merged entry is saved to the contacts store only when the store
						// exists; the editor opens either way.
						contactsStore.saveContact(merge);
					}

					Bundle args = new Bundle();
					args.putParcelable("p2p_key_contact_entry", merge);
					args.putString("p2p_key_contact_id", merge.getId());
					args.putBoolean("p2p_key_editable_mode", false);

					activity6.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), EditContactFragment.class, args);
				}
			}
		}
	}

	@Override
	public final void onConflictCancelled(ConflictError conflict)
	{
		// Cancelling still saves the local entry, then opens the editor in editable mode under the
		// conflicting contact id with the error name.
		super.clearConflictDialog(conflict);
		if (conflict != null)
		{
			P2PContactEntry entry = conflict.entry;
			ContactsStore contactsStore = this.activity6.getP2PFragment().contactsStore;

			if (contactsStore != null)
			{
				if (entry != null)
				{
					contactsStore.saveContact(entry);
				}
			}

			Bundle args = new Bundle();
			args.putParcelable("p2p_key_contact_entry", entry);
			args.putString("p2p_key_contact_id", conflict.conflictingId);
			args.putString("p2p_key_contact_validation", conflict.error.name());
			args.putBoolean("p2p_key_editable_mode", true);

			activity6.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), EditContactFragment.class, args);
		}
	}

	/**
	 * Runs two checks, each returning a ConflictError. A failed validation opens the editor, a
	 * conflict shows the dialog, and an entry that passes both is sent as request 1039.
	 */
	public final void selectContact(P2PContactEntry selected)
	{
		// Select this contact
		ConflictError validation = P2PContactFragmentController.validateContact(selected);
		if (validation.isValid())
		{
			ConflictError error = findConflict(selected, getContactsContainer());
			if (error.isValid())
			{
				Bundle contactArgs = new Bundle();

				contactArgs.putString("p2p_key_contact_firstname", selected.getFirstName());
				contactArgs.putString("p2p_key_contact_lastname", selected.getLastName());

				String token = selected.getContactTokenInfo();
				contactArgs.putString("p2p_key_contact_default_token", token);
				contactArgs.putParcelable("p2p_key_contact_entry", selected);

				// The single selected entry is also passed as a one-element token array.
				P2PContactEntry[] samples = new P2PContactEntry[1];
				samples[0] = selected;
				contactArgs.putParcelableArray("p2p_key_contact_tokens", samples);

				// The query becomes the chosen token and the version is raised, so pending
				// messages are ignored and the field shows the token again on return.
				searchHandler.query = selected.getContactTokenInfo();
				searchHandler.version++;

				this.activity6.processRequest(1039, contactArgs);
			}
			else
			{
				showConflictDialog(error);
			}
		}
		else
		{
			Bundle extras = new Bundle();
			extras.putParcelable("p2p_key_contact_entry", selected);
			extras.putString("p2p_key_contact_id", selected.getId());
			extras.putString("p2p_key_contact_validation", validation.error.name());
			extras.putBoolean("p2p_key_editable_mode", true);

			activity6.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), EditContactFragment.class, extras);
		}
	}

	public final void saveArguments()
	{
		Bundle args = getArguments();
		if (args != null)
		{
			// These three keys match the ones onCreateView reads back.
			args.putString("p2p_key_contact_search", searchHandler.query);
			args.putInt("p2p_key_active_edit_id", this.activeEditId);
			args.putParcelable("p2p_key_merge_error_data", this.conflictError);
		}
	}

	/**
	 * Shows the contact list and hides the loading panel along with every part of the add-contact
	 * form.
	 */
	public final void hideAddContactForm()
	{
		// Ensure that the list is visible
		View view = findViewByIdSafe(R.id.p2pContactList);
		view.setVisibility(View.VISIBLE);
		view = findViewByIdSafe(R.id.loadingPanel);
		view.setVisibility(View.GONE);

		// Hide the add contact form
		view = findViewByIdSafe(R.id.contact_divider);
		view.setVisibility(View.GONE);
		// The divider color is applied even while the divider is hidden.
		view.setBackgroundColor(ThemeColors.getDividerColor());
		view = findViewByIdSafe(R.id.mismatch_text);
		view.setVisibility(View.GONE);
		view = findViewByIdSafe(R.id.Edt_Firstname);
		view.setVisibility(View.GONE);
		view.clearFocus();
		view = findViewByIdSafe(R.id.Edt_Lastname);
		view.clearFocus();
		view.setVisibility(View.GONE);
		view = (Button)findViewByIdSafe(R.id.p2p_add_contact_button);
		view.setVisibility(View.GONE);
		view = (Button)findViewByIdSafe(R.id.p2p_cancel_contact_button);
		view.setVisibility(View.GONE);
	}

	/**
	 * Swaps the list for the add-contact form: the list, the loading panel and the list container
	 * are hidden, and the divider, label, name fields and buttons are shown.
	 */
	public final void showAddContactForm()
	{
		// Hide list
		View view = findViewByIdSafe(R.id.p2pContactList);
		view.setVisibility(View.GONE);
		view = findViewByIdSafe(R.id.loadingPanel);
		view.setVisibility(View.GONE);
		this.listContainer.setVisibility(View.GONE);

		// Show add contact form
		view = findViewByIdSafe(R.id.contact_divider);
		view.setVisibility(View.VISIBLE);
		view.setBackgroundColor(ThemeColors.getDividerColor());
		Typeface typeface = FontLoader.load(this.hostContext, 13);
		TextView label = (TextView)findViewByIdSafe(R.id.mismatch_text);
		label.setVisibility(View.VISIBLE);
		label.setTypeface(typeface);
		TextView edt = (TextView)findViewByIdSafe(R.id.Edt_Firstname);
		edt.setVisibility(View.VISIBLE);
		edt.setTypeface(typeface);
		// Focus listeners are added only when none is set, so showing the form again does not
		// replace them.
		if (edt.getOnFocusChangeListener() == null)
		{
			edt.setOnFocusChangeListener(new NameFocusListener());
		}
		// Gives focus back to whichever name field held it before.
		if (edt.getId() == this.activeEditId)
		{
			edt.requestFocus();
		}

		// LastName
		edt = (TextView)findViewByIdSafe(R.id.Edt_Lastname);
		edt.setVisibility(View.VISIBLE);
		edt.setTypeface(typeface);
		if (edt.getOnFocusChangeListener() == null)
		{
			edt.setOnFocusChangeListener(new NameFocusListener());
		}
		// The last-name Next action is set again on every show; it submits the form like the add
		// button.
		edt.setOnEditorActionListener(new LastNameEditorListener());
		if (edt.getId() == this.activeEditId)
		{
			edt.requestFocus();
		}

		// A conflict restored from the arguments is shown again as soon as the form appears.
		if (this.conflictError != null)
		{
			showConflictDialog(this.conflictError);
		}

		Button button = (Button)findViewByIdSafe(R.id.p2p_add_contact_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(
			new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Same checks and entry as LastNameEditorListener, except that focus is not
					// cleared here.
					P2PContactEntry entry = new P2PContactEntry();
					View firstName = findViewByIdSafe(R.id.Edt_Firstname);
					EditText edt = (EditText) firstName;
					String firstNameText = edt.getText().toString().trim();
					if (firstNameText.length() <= 0)
					{
						edt.requestFocus();
						return;
					}
					entry.setFirstName(firstNameText);
					View last = findViewByIdSafe(R.id.Edt_Lastname);
					edt = (EditText)last;
					String lastName = edt.getText().toString().trim();
					if (lastName.length() <= 0)
					{
						edt.requestFocus();
						return;
					}
					hideKeyboard();
					entry.setLastName(lastName);
					entry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
					entry.setId("-1");
					View who = findViewByIdSafe(R.id.Edt_Who);
					edt = (EditText) who;
					String token = edt.getText().toString().trim();
					classifyContactToken(entry, token);
					selectContact(entry);
				}
			}
		);
		button = (Button)findViewByIdSafe(R.id.p2p_cancel_contact_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(
			new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Clearing the Who text fires the watcher, which schedules the recent list a
					// second later.
					hideAddContactForm();
					EditText edt = (EditText)findViewByIdSafe(R.id.Edt_Who);
					edt.setText("");
				}
			}
		);
	}

	/**
	 * Shows the final results. The recent matches are added first, unless the early P2P display
	 * has already added them, and then the given list.
	 */
	public final void showSearchResults(List<P2PContactEntry> list)
	{
		hideAddContactForm();
		View view = findViewByIdSafe(R.id.loadingPanel);
		view.setVisibility(View.GONE);
		if (this.pendingSearch != null)
		{
			if (this.contactAdapter != null)
			{
				if (!this.pendingSearch.complete)
				{
					this.contactAdapter.addAll(this.pendingSearch.recentMatches);
					this.pendingSearch.complete = true;
				}

				this.contactAdapter.addAll(list);
				this.listContainer.setVisibility(View.VISIBLE);
			}
		}

		// pendingSearch is cleared even when no adapter exists, so later callbacks are dropped.
		this.pendingSearch = null;
	}

	/**
	 * Returns true only when the nested request bundle holds a contact entry and the editor was
	 * pushed; the caller then skips the error dialog.
	 */
	public final boolean openEditorForError(Bundle requestParams, P2PInvalidContactErrorEnum fieldError)
	{
		P2PContactEntry contactEntry = null;
		if (requestParams != null)
		{
			requestParams = requestParams.getBundle("p2p_key_request_bundle");
			if (requestParams != null)
			{
				contactEntry = (P2PContactEntry)requestParams.getParcelable("p2p_key_contact_entry");
			}
		}

		if (contactEntry != null)
		{
			Bundle args = new Bundle();
			args.putParcelable("p2p_key_contact_entry", contactEntry);
			args.putString("p2p_key_contact_id", contactEntry.getId());
			args.putString("p2p_key_contact_validation", fieldError.name());
			args.putBoolean("p2p_key_editable_mode", true);

			activity6.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), EditContactFragment.class, args);
			return true;
		}
		return false;
	}

	@Override
	public final void hideKeyboard()
	{
		super.hideKeyboard();

		// Resetting activeEditId to 0 means no field grabs focus again; the tabs, header and
		// divider are shown again.
		this.activeEditId = 0;
		this.activity6.showTabs();

		View view = findViewByIdSafe(R.id.Edt_Header);
		view.setVisibility(View.VISIBLE);
		view = findViewByIdSafe(R.id.Edt_Divider);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from onResume and from event 1035. It may run repeatedly, so each listener is either
	 * checked for or removed before being added.
	 */
	public final void setupWhoField()
	{
		hideAddContactForm();

		String query = searchHandler.query;
		Typeface typeface = FontLoader.load(this.hostContext, 13);
		EditText editText = (EditText)findViewByIdSafe(R.id.Edt_Who);
		editText.setTypeface(typeface);
		// If the watcher is already attached, this setText also schedules a delayed search of its
		// own.
		editText.setText(query);

		// Make an initial search request
		Message msg = new Message();
		// The message carries the current version, so handleMessage treats it as current and runs
		// the recent list or the lookup at once.
		msg.what = searchHandler.version;
		searchHandler.handleMessage(msg);

		// Ensure that there is a content filter
		InputFilter[] filters = editText.getFilters();
		// The phone number filter is added only when the field has no filters, so a field that
		// already has filters keeps just those.
		if ((filters == null) || (filters.length == 0))
		{
			editText.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});
		}

		// Ensure that there is a focus listener
		if (editText.getOnFocusChangeListener() == null)
		{
			editText.setOnFocusChangeListener(new WhoFocusListener());
		}
		// Ensure that there is a text watcher
		if (this.whoTextWatcher == null)
		{
			this.whoTextWatcher = new SearchTextWatcher();
		}
		// Removing before adding stops the same watcher from being registered twice.
		editText.removeTextChangedListener(this.whoTextWatcher);
		editText.addTextChangedListener(this.whoTextWatcher);
		// Ensure that there is a phone number format watcher
		if (this.phoneFormatWatcher == null)
		{
			this.phoneFormatWatcher = new PhoneNumberFormattingTextWatcher();
		}
		editText.removeTextChangedListener(this.phoneFormatWatcher);
		editText.addTextChangedListener(this.phoneFormatWatcher);
		// A new touch and editor listener replaces the previous one on every setup.
		editText.setOnTouchListener(new ClearIconTouchListener(editText));
		editText.setOnEditorActionListener(new WhoEditorListener());

		// Gives focus back to the Who field if it held focus before.
		if (editText.getId() == this.activeEditId)
		{
			editText.requestFocus();
		}
	}

	/**
	 * Starts a lookup: cancels earlier work, creates a fresh accumulator, then runs the P2P search
	 * task and the two local loaders.
	 */
	private void performLookUp(String query)
	{
		if (this.contactAdapter != null)
		{
			// A new accumulator for every lookup, so results from an earlier query never mix with
			// this one.
			this.pendingSearch = new SearchResults();
			if (this.contactsSearchTask != null)
			{
				if (AsyncTask.Status.FINISHED != this.contactsSearchTask.getStatus())
				{
					this.contactsSearchTask.cancel(true);
				}
				this.contactsSearchTask = null;
			}

			if ((this.contactLoader != null) && this.contactLoader.hasActiveLoaders())
			{
				this.contactLoader.loaderManager.destroyLoader(1);
				this.contactLoader.loaderManager.destroyLoader(2);
			}

			if (this.contactsSaveTask != null)
			{
				if (AsyncTask.Status.FINISHED != this.contactsSaveTask.getStatus())
				{
					this.contactsSaveTask.cancel(true);
				}
				this.contactsSaveTask = null;
			}

			// Perform a look-up for the given string
			if ((query != null) && (query.length() > 0))
			{
				// The list is emptied and hidden, and the loading panel shown, until results
				// arrive.
				this.contactAdapter.clear();
				this.listContainer.setVisibility(View.GONE);
				View loading = findViewByIdSafe(R.id.loadingPanel);
				loading.setVisibility(View.VISIBLE);

				this.contactsSearchTask = new ContactSearchTask();
				this.contactsSearchTask.listener = this;
				this.contactsSearchTask.query = query;

				P2PContactsDataContainer container = getContactsContainer();
				Collection<P2PContactDataContainer> contacts;
				if (container != null)
				{
					contacts = container.getContacts();
				}
				else
				{
					contacts = new ArrayList<P2PContactDataContainer>();
				}
				// The task receives a snapshot array of the container's contacts, or an empty
				// array when there is no container.
				P2PContactDataContainer[] collection = contacts.toArray(new P2PContactDataContainer[contacts.size()]);
				this.contactsSearchTask.execute(collection);

				// Restart both local contact loaders with the new query
				LocalContactsLoader loader = this.contactLoader;
				if (query.length() <= 0)
				{
					return;
				}
				if (loader.hasActiveLoaders())
				{
					loader.loaderManager.destroyLoader(1);
					loader.loaderManager.destroyLoader(2);
				}
				Bundle selection = new Bundle();
				// The query is wrapped in % on both sides, giving two arguments per loader. For
				// example, "ann" becomes "%ann%".
				selection.putStringArray("p2p_key_selectionArgs",
						new String[]{"%".concat(query.concat("%")), "%".concat(query.concat("%"))});
				// The loader serves as its own callbacks; ids 1 and 2 match the ones destroyed in
				// onPause and above.
				loader.loaderManager.initLoader(1, selection, loader);
				Bundle selection2 = new Bundle();
				selection2.putStringArray("p2p_key_selectionArgs",
						new String[]{"%".concat(query.concat("%")), "%".concat(query.concat("%"))});
				loader.loaderManager.initLoader(2, selection2, loader);
			}
		}
	}

	/**
	 * Synchronized, so the three search sources update pendingSearch one at a time.
	 */
	public final synchronized void onSearchResults(P2PContactSearchTypeEnum type, List<P2PContactEntry> results)
	{
		if (this.pendingSearch != null)
		{
			this.pendingSearch.addResults(type, results);
			// All three searches have reported
			if (this.pendingSearch.flags == 0x7)
			{
				// Both lists are non-null here, since reaching 0x7 means every case of addResults
				// has run.
				if ((this.pendingSearch.recentMatches.size() <= 0) && (this.pendingSearch.localMatches.size() <= 0))
				{
					// No matches from any source offers the add-contact form for the typed text.
					showAddContactForm();
					this.pendingSearch = null;
				}
				else
				{
					if (this.pendingSearch.localMatches.size() > 0)
					{
						// Local matches go through ContactsSaveTask together with the recent
						// matches and a contacts container. An empty container is passed when none
						// is loaded. pendingSearch is kept for showSearchResults.
						this.contactsSaveTask = new ContactsSaveTask();
						this.contactsSaveTask.listener = this;

						this.contactsSaveTask.recentMatches = this.pendingSearch.recentMatches;
						P2PContactsDataContainer dataContainer = getContactsContainer();
						if (dataContainer != null)
						{
							this.contactsSaveTask.dataContainer = dataContainer;
						}
						else
						{
							this.contactsSaveTask.dataContainer = new P2PContactsDataContainer();
						}

						ArrayList localMatches = this.pendingSearch.localMatches;
						P2PContactEntry[] entries = (P2PContactEntry[]) localMatches.toArray(new P2PContactEntry[localMatches.size()]);
						this.contactsSaveTask.execute(entries);
					}
					else
					{
						// Only recent matches exist, so they are shown at once through
						// showSearchResults.
						showSearchResults(this.pendingSearch.localMatches);
						this.pendingSearch = null;
					}
				}
			}
			else if ((P2PContactSearchTypeEnum.P2P == type) && (this.contactAdapter != null))
			{
				// When the P2P search reports before the local ones, its matches are shown early,
				// and complete stops showSearchResults from adding them again.
				ArrayList recentMatches = this.pendingSearch.recentMatches;
				if ((recentMatches != null) && (recentMatches.size() > 0))
				{
					this.contactAdapter.addAll(recentMatches);
					this.listContainer.setVisibility(View.VISIBLE);
					this.pendingSearch.complete = true;
				}
			}
		}
	}
}
