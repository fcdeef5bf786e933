/*
 * A Spinner that shows its choices in a single-choice AlertDialog in place of its own popup, and
 * can hand touches and the centre key to a listener instead. performClick builds the dialog from
 * the spinner's adapter wrapped as a ListAdapter, with the current position checked and this
 * spinner as the click handler. onClick then applies the choice and notifies the selection
 * listener. An Activity must be set first, since the dialog is built on it.
 */
package com.banking.bankinglibrary.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PRListSelectionListener;
import com.banking.bankinglibrary.utils.Utils;

import listeners.ItemSelectionListener;
import listeners.KeyboardDismissListener;
import app.session.SessionManager;

public class PRSpinner
  extends Spinner
{
  /**
   * Notified with the position of the item chosen in the selection dialog.
   */
  public ItemSelectionListener selectionListener;
  /**
   * When set, the spinner no longer opens on touch or the centre key; those go to this listener.
   */
  public KeyboardDismissListener viewTouchListener;
  public Activity activity;
  /**
   * Adds a cancel button to the dialog when true; defaults to false.
   */
  public boolean showCancelButton;
  
  public PRSpinner(Context context)
  {
    super(context);
  }
  
  public PRSpinner(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public PRSpinner(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public Activity getActivity()
  {
    return activity;
  }
  
  public ItemSelectionListener getSpinnerSelectionListener()
  {
    return selectionListener;
  }
  
  public KeyboardDismissListener getViewTouchListener()
  {
    return viewTouchListener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Called by the dialog with the tapped row's position; the selection is updated before the
    // listener is told.
    setSelection(which);
    dialog.dismiss();
    // Each choice resets the session manager's sessionCleared flag to false.
    SessionManager.getInstance().sessionCleared = false;
    ((PRListSelectionListener)selectionListener).onAccountSelected(which);
  }
  
  public void setActivity(Activity activity)
  {
    this.activity = activity;
  }
  
  public void setSpinnerSelectionListener(ItemSelectionListener listener)
  {
    selectionListener = listener;
  }
  
  public void setViewTouchListener(KeyboardDismissListener viewTouchListener)
  {
    this.viewTouchListener = viewTouchListener;
  }
  
  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev)
  {
    // With a listener set, every touch is consumed, so the spinner never opens by touch; only
    // ACTION_DOWN notifies, once per gesture.
    if (viewTouchListener != null)
    {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        viewTouchListener.onKeyboardDismissed();
      }
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The same takeover for the centre key; other keys keep their normal handling.
    if ((viewTouchListener != null) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
    {
      viewTouchListener.onKeyboardDismissed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final boolean performClick()
  {
    // Without an activity no dialog is shown, and false reports the click as not handled.
    if (activity == null) {
      return false;
    }
    DropDownAdapterWrapper adapter = new DropDownAdapterWrapper(getAdapter());
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(Utils.getStringResource(R.string.Select_account));
    // The cancel button only cancels the dialog, through CancelClickListener.
    if (showCancelButton) {
      builder.setNegativeButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel), new CancelClickListener());
    }
    // The dialog shows the current selection checked and calls back onClick on this spinner.
    builder.setSingleChoiceItems(adapter,getSelectedItemPosition(),this).show();
    return true;
  }
  
  /**
   * Presents a SpinnerAdapter as a ListAdapter so the dialog can use it; a null adapter behaves as
   * an empty list.
   */
  public static final class DropDownAdapterWrapper
    implements ListAdapter, SpinnerAdapter
  {
    public final SpinnerAdapter adapter;
    
    public DropDownAdapterWrapper(SpinnerAdapter adapter)
    {
      this.adapter = adapter;
    }
    
    @Override
    public final boolean areAllItemsEnabled()
    {
      return true;
    }
    
    @Override
    public final int getCount()
    {
      return adapter == null ? 0 : adapter.getCount();
    }
    
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent)
    {
      return adapter == null ? null : adapter.getDropDownView(position, convertView, parent);
    }
    
    @Override
    public final Object getItem(int position)
    {
      return adapter == null ? null : adapter.getItem(position);
    }
    
    @Override
    public final long getItemId(int position)
    {
      return adapter == null ? -1L : adapter.getItemId(position);
    }
    
    @Override
    public final int getItemViewType(int position)
    {
      // One view type for every row, matching getViewTypeCount.
      return 0;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      // List rows use the drop-down view, so dialog rows look like the spinner's drop-down items.
      return getDropDownView(position, convertView, parent);
    }
    
    @Override
    public final int getViewTypeCount()
    {
      return 1;
    }
    
    @Override
    public final boolean hasStableIds()
    {
      // Reports stable ids only when a wrapped adapter exists and itself reports them.
      return (adapter != null) && (adapter.hasStableIds());
    }
    
    @Override
    public final boolean isEmpty()
    {
      return getCount() == 0;
    }
    
    @Override
    public final boolean isEnabled(int position)
    {
      return true;
    }
    
    @Override
    public final void registerDataSetObserver(DataSetObserver observer)
    {
      if (adapter != null) {
        adapter.registerDataSetObserver(observer);
      }
    }
    
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer)
    {
      if (adapter != null) {
        adapter.unregisterDataSetObserver(observer);
      }
    }
  }
}
