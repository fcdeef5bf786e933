/*
 * Shows preset withdrawal buttons plus an optional free-amount editor, and keeps one chosen amount
 * at a time. The constructor reads the maximum withdrawal from configuration. onFinishInflate then
 * wires the editor, hides rows and buttons above that limit, and attaches
 * PresetAmountClickListener and, when the limit allows, OpenEditorClickListener. Choosing a preset
 * disables and clears the editor, and opening the editor clears the preset selection; the two
 * paths share selectedAmountId and editorActive. Whenever an amount is chosen or committed, its
 * currency text is posted as a DescriptionEvent to the feature store. Only editorActive survives
 * save and restore, and restoring it reopens the editor.
 */
package com.banking.bankinglibrary.components;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PelnoViaConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;
import app.banking.McwTransactionManager;
import events.DescriptionEvent;

import java.util.HashMap;

/**
 * Displays the amount entry component for mobile cash withdrawal.
 */
public class MCWAmountView
  extends LinearLayout
{
  /**
   * Maps each preset amount, boxed as a Float key, to its button id. setAmount looks its float
   * argument up here, so 40.0f finds dollar40 while 45.0f finds nothing.
   */
  public static final HashMap amountButtonIds;
  
  /**
   * Preset values whose button ids and string resources are looked up by name in onFinishInflate,
   * so each needs a matching dollarN id and mcw_dollars_N string.
   */
  public static final int[] presetAmounts = { 20, 40, 60, 80, 100, 200 };
  public final Context context;
  
  /**
   * Container of the free-amount editor; shown when the editor opens or a non-preset amount is
   * set, made invisible when a preset is picked.
   */
  public View amountLayout;
  public EditTextWithEventListener amountEdit;
  
  /**
   * Listens to the amount edit field while the amount editor is open.
   */
  public final class EditorListener
    implements View.OnFocusChangeListener, TextView.OnEditorActionListener, EditTextWithEventListener.KeyPreImeListener
  {
    /**
     * Moves the focus to the amount grid when the back key is released.
     */
    @Override
    public final void onKeyEvent(EditText view, KeyEvent event)
    {
      // Either argument may be null from the caller; nothing happens then.
      if ((view != null) && (event != null))
      {
        // Only the release of back counts, so one press moves the focus once; taking the focus off
        // the edit field fires onFocusChange, which commits the amount.
        if ((KeyEvent.KEYCODE_BACK == event.getKeyCode()) && (KeyEvent.ACTION_UP == event.getAction()))
        {
          findViewById(R.id.mcw_amnt_grid).requestFocus();
        }
      }
    }
    
    /**
     * Hides the soft keyboard and moves the focus to the amount grid.
     */
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent)
    {
      if (view != null)
      {
        // Hiding the keyboard and then moving the focus away makes the edit field lose focus,
        // which commits the typed amount through onFocusChange.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
        findViewById(R.id.mcw_amnt_grid).requestFocus();
      }
      // Returning false lets the framework go on with its own handling of the action.
      return false;
    }
    
    /**
     * Commits the entered amount when the edit field loses the focus.
     */
    @Override
    public final void onFocusChange(View view, boolean isEditing)
    {
      // Only losing focus commits; gaining focus does nothing.
      if (!isEditing) {
        commitEditorAmount(MCWAmountView.this);
      }
    }
  }
  
  /**
   * Stays null when the capped maximum is below 120, since the editor row is hidden then.
   */
  public OpenEditorClickListener openEditorListener;
  
  /**
   * Event handler for opening the amount editor.
   */
  public final class OpenEditorClickListener
    implements View.OnClickListener
  {
    /**
     * Clears the preset selection and opens the amount editor with the soft keyboard.
     */
    @Override
    public void onClick(View view)
    {
      if (amountEdit != null)
      {
        // Unstyles all presets and drops the selection, so a preset and a free amount are never
        // chosen together.
        resetAmountButtons();
        
        selectedAmountId = -1;
        amountLayout.setVisibility(LinearLayout.VISIBLE);
        
        // Marked active before focusing, so a state save from here on reopens the editor on
        // restore.
        editorActive = true;
        amountEdit.setClickable(true);
        amountEdit.setEnabled(true);
        amountEdit.requestFocus();
        
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(amountEdit, 0);
        // A fresh listener is attached each time the editor opens; PresetAmountClickListener
        // detaches all three again.
        EditorListener editorL = new EditorListener();
        amountEdit.setOnFocusChangeListener(editorL);
        amountEdit.setOnEditorActionListener(editorL);
        amountEdit.setEventListener(editorL);
        
        // Commits at once, normalising whatever text is present and posting its description, so
        // the description matches the editor.
        commitEditorAmount(MCWAmountView.this);
      }
    }
  }
  
  /**
   * Event handler for the preset amount buttons.
   */
  public final class PresetAmountClickListener
    implements View.OnClickListener
  {
    /**
     * Handles resetting and selecting the preset amount button on click.
     *
     * @param buttonView View, the clicked preset amount button.
     */
    @Override
    public void onClick(View buttonView)
    {
      // Every click first unstyles all presets, then restyles at most one.
      resetAmountButtons();
      // A click on the button already selected takes the else branch and deselects it: clicking 40
      // twice leaves selectedAmountId at -1 and posts 0.0.
      if ((buttonView != null) && (selectedAmountId != buttonView.getId()))
      {
        selectedAmountId = buttonView.getId();
        Context context = MCWAmountView.this.context;
        if (context != null)
        {
          Drawable drawableMCWSetectedButton = ContextCompat.getDrawable(context, R.drawable.mcw_amount_select);
          int btnTextColor = ContextCompat.getColor(context, R.color.white);
          styleAmountButton(selectedAmountId, btnTextColor, drawableMCWSetectedButton);
        }
      }
      else
      {
        selectedAmountId = -1;
      }
      if (amountEdit != null)
      {
        if (View.INVISIBLE != amountLayout.getVisibility()) {
          amountLayout.setVisibility(View.INVISIBLE);
        }
        editorActive = false;
        amountEdit.setClickable(false);
        amountEdit.setEnabled(false);
        // Listeners are removed before the text is cleared and the focus moves to the grid, so the
        // editor losing focus here does not commit its amount over the preset.
        amountEdit.setOnFocusChangeListener(null);
        amountEdit.setOnEditorActionListener(null);
        amountEdit.setEventListener(null);
        clearAmountEditor(MCWAmountView.this);
      }
      findViewById(R.id.mcw_amnt_grid).requestFocus();
      String moneyCenterAndSayDescription;
      // Picks the string resource of the selected preset; with no selection it falls back to 0.0,
      // which is then formatted like any other amount.
      if (selectedAmountId == R.id.dollar20)
      {
        moneyCenterAndSayDescription = Utils.getStringResource(R.string.mcw_dollars_20);
      }
      else if (selectedAmountId == R.id.dollar40)
      {
        moneyCenterAndSayDescription = Utils.getStringResource(R.string.mcw_dollars_40);
      }
      else if (selectedAmountId == R.id.dollar60)
      {
        moneyCenterAndSayDescription = Utils.getStringResource(R.string.mcw_dollars_60);
      }
      else if (selectedAmountId == R.id.dollar80)
      {
        moneyCenterAndSayDescription = Utils.getStringResource(R.string.mcw_dollars_80);
      }
      else if (selectedAmountId == R.id.dollar100)
      {
        moneyCenterAndSayDescription = Utils.getStringResource(R.string.mcw_dollars_100);
      }
      else if (selectedAmountId == R.id.dollar200)
      {
        moneyCenterAndSayDescription = Utils.getStringResource(R.string.mcw_dollars_200);
      }
      else
      {
        moneyCenterAndSayDescription = Float.toString(0.0f);
      }
      moneyCenterAndSayDescription = AmountFormatUtils.formatCurrency(moneyCenterAndSayDescription);
      DescriptionEvent event = new DescriptionEvent(moneyCenterAndSayDescription);
      Utils.getFeatureStore().post(event);
    }
  }
  
  /**
   * True while the free-amount editor is open; written in onSaveInstanceState and read back on
   * restore.
   */
  public boolean editorActive;
  /**
   * Id of the selected preset button, or -1 when none is selected.
   */
  public int selectedAmountId;
  /**
   * Maximum withdrawal from configuration; its digit count is given to the editor's input filter
   * and, capped at 200, it decides which presets and rows are shown.
   */
  public final int maxAmount;

  public final McwTransactionManager formatter = new McwTransactionManager();
  static
  {
    amountButtonIds = new HashMap();
    amountButtonIds.put(20f, R.id.dollar20);
    amountButtonIds.put(40f, R.id.dollar40);
    amountButtonIds.put(60f, R.id.dollar60);
    amountButtonIds.put(80f, R.id.dollar80);
    amountButtonIds.put(100f, R.id.dollar100);
    amountButtonIds.put(200f, R.id.dollar200);
  }
  
  
  /**
   * Resets the entered amount (i.e. the input text field) to zero.
   */
  public static void clearAmountEditor(MCWAmountView amountView)
  {
    amountView.setAmountEditorText(0.0f);
  }
  
  /**
   * Commits the amount entered by the user.
   * @param amountView View, the mobile cash withdrawal amount view.
   */
  public static void commitEditorAmount(MCWAmountView amountView)
  {
    // Reads the raw text, which may be empty.
    String toMonetary = amountView.amountEdit.getText().toString();
    float moneyCenterAndSay = 0f;
    try
    {
      // Any failure while parsing leaves the amount at zero instead of propagating.
      moneyCenterAndSay = AmountFormatUtils.parseAmount(toMonetary);
    }
    catch (Throwable e)
    {
      Utils.logIfEnabled();
    }
    // Writes the parsed value back, so the typed text is replaced by its formatted whole-dollar
    // form before the description is posted.
    amountView.setAmountEditorText(moneyCenterAndSay);
    String moneyCenterAndSayDescription = AmountFormatUtils.formatCurrency(Float.toString(moneyCenterAndSay));
    DescriptionEvent dEvent = new DescriptionEvent(moneyCenterAndSayDescription);
    Utils.getFeatureStore().post(dEvent);
  }
  
  /**
   * Applies the unselected style to all preset amount buttons.
   */
  public final void resetAmountButtons()
  {
    Context ctx = context;
    Drawable background = ContextCompat.getDrawable(ctx, R.drawable.mcw_amount_unselect);
    int btnColor = ContextCompat.getColor(ctx, R.color.mcw_amount_text);
    styleAmountButton(R.id.dollar20, btnColor, background);
    styleAmountButton(R.id.dollar40, btnColor, background);
    styleAmountButton(R.id.dollar60, btnColor, background);
    styleAmountButton(R.id.dollar80, btnColor, background);
    styleAmountButton(R.id.dollar100, btnColor, background);
    styleAmountButton(R.id.dollar200, btnColor, background);
  }
  
  /**
   * Sets the text for the amount entry component, dropping the cents of the formatted amount.
   * @param text float, the monetary amount.
   */
  private void setAmountEditorText(float text)
  {
    // Cuts the last three characters of the formatted value; for a result such as 40.00 this
    // leaves 40, so the formatted value needs at least three characters.
    String toMonetary = AmountFormatUtils.formatAmount(Float.toString(text));
    String moneyCenterAndSay = toMonetary.substring(0, toMonetary.length() - 3);
    amountEdit.setText(moneyCenterAndSay);
    // Keeps the cursor after the last digit so typing continues at the end.
    amountEdit.setSelection(moneyCenterAndSay.length());
  }
  
  public MCWAmountView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    this.context = context;
    
    String service = Context.LAYOUT_INFLATER_SERVICE;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(service);
    int layout = R.layout.mcw_amount_layout;
    inflater.inflate(layout, this);
    
    // Read once; maxAmount is final, so a later configuration change does not reach this view.
    PelnoViaConfiguration pelnoViaService = (PelnoViaConfiguration)ServiceLocator.getConfiguration(PelnoViaConfiguration.class);
    maxAmount = pelnoViaService.getWithdrawalAmount().getMaximum();
    
    selectedAmountId = -1;
  }
  
  @Override
  public final void onFinishInflate()
  {
    super.onFinishInflate();
    amountLayout = findViewById(R.id.mcw_amnt_layout);
    amountEdit = ((EditTextWithEventListener)findViewById(R.id.mcw_amnt_edit));
    // The keyboard offers digits only.
    amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    // Digit count of the maximum, e.g. 500 gives 3 and 1000 gives 4, passed to the input filter.
    int len = Integer.toString(maxAmount).length();
    
    amountEdit.setFilters(new InputFilter[] { new DigitLimitInputFilter(len) });
    amountEdit.addTextChangedListener(new LeadingZeroTextWatcher());
    setAmountEditorText(0.0f);
    // Presets are judged against the maximum capped at 200, the largest preset.
    int max = Math.min(maxAmount, 200);
    // With a maximum under 80, the second row of presets is hidden as a whole.
    boolean smallTrxMode = max < 80;
    if (smallTrxMode)
    {
      findViewById(R.id.mcw_amnt_row_2).setVisibility(View.GONE);
    }
    PresetAmountClickListener buttonClickListener = new PresetAmountClickListener();
    int[] amounts = presetAmounts;
    int count = amounts.length;
    int I=0;
    while (I<count)
    {
      int amount = amounts[I];
      String amountResource = "id/dollar" + amount;
      // Finds the button by resource name, e.g. 60 gives id/dollar60 in this package.
      int ccId = getResources().getIdentifier(amountResource, null, context.getPackageName());
      TextView amountButton= ((TextView)findViewById(ccId));
      // Every button is first made visible; the branches below may hide it again.
      amountButton.setVisibility(View.VISIBLE);
      // Presets within the maximum get their label and the click listener. With a maximum of 150,
      // 20 to 100 are active, while 200 stays visible but gets no label or listener here.
      if (amount <= max)
      {
        String dollarsResource = "string/mcw_dollars_" + amount;
        int dId = getResources().getIdentifier(dollarsResource, null, context.getPackageName());
        amountButton.setText(McwTransactionManager.decryptAndStrip(Utils.getStringResource(dId)));
        amountButton.setOnClickListener(buttonClickListener);
      }
      else if (amount < 100)
      {
        // Presets under 100 that exceed the maximum are removed from the layout, e.g. 60 and 80
        // when the maximum is 50.
        amountButton.setVisibility(View.GONE);
      }
      I++;
    }
    // Below 120 the free-amount option and editor are hidden and no OpenEditorClickListener is
    // created.
    boolean otherModeActive = max < 120;
    if (otherModeActive)
    {
      findViewById(R.id.mcw_other_amt).setVisibility(View.GONE);
      findViewById(R.id.mcw_amnt_layout).setVisibility(View.GONE);
    }
    else
    {
      View editViewMCW = findViewById(R.id.mcw_amnt_row);
      openEditorListener = new OpenEditorClickListener();
      editViewMCW.setOnClickListener(openEditorListener);
      // editorActive is still false on a fresh inflate, so this only reopens the editor if it was
      // already set.
      if (editorActive)
      {
        openEditorListener.onClick(editViewMCW);
      }
    }
  }
  
  /**
   * Attempts to restore the view state, invoked by the framework.
   * @param state Parcelable, the saved view state, so that it can be reloaded.
   */
  @Override
  public final void onRestoreInstanceState(Parcelable state)
  {
    // Only a Bundle written by onSaveInstanceState is unpacked; any other state goes straight to
    // the superclass.
    if ((state instanceof Bundle))
    {
      Bundle bundle = (Bundle)state;
      super.onRestoreInstanceState(bundle.getParcelable("SuperclassState"));
      editorActive = bundle.getBoolean("EditorActive", false);
      // Reopening runs the full open path, so the editor is enabled and focused and its amount is
      // committed again.
      if (editorActive) {
        openEditorListener.onClick(findViewById(R.id.mcw_amnt_row));
      }
    }
    else
    {
      super.onRestoreInstanceState(state);
    }
  }
  
  /**
   * The save view state, invoked by the framework.
   * 
   * @return the saved view state, so that it can be reloaded.
   */
  @Override
  public final Parcelable onSaveInstanceState()
  {
    Bundle bundle = new Bundle();
    bundle.putParcelable("SuperclassState", super.onSaveInstanceState());
    // The key names must match those read in onRestoreInstanceState.
    bundle.putBoolean("EditorActive", editorActive);
    return bundle;
  }

  public void setAmount(float amount)
  {
    // A preset amount is chosen by simulating a click on its button, which runs
    // PresetAmountClickListener; if that button was already selected, the click deselects it.
    if (amountButtonIds.get(amount) != null)
    {
      findViewById((Integer) amountButtonIds.get(amount)).callOnClick();
      // Re-applies the selected background after the click when a preset remains selected.
      if (-1 < selectedAmountId)
      {
        View button = findViewById(selectedAmountId);
        int drawId = R.drawable.mcw_amount_select;
        Drawable drawable = ContextCompat.getDrawable(context, drawId);
        button.setBackground(drawable);
      }
    }
    else if (amount > 0.0f)
    {
      // Any other positive amount goes into the editor with no preset selected; editorActive is
      // left as it is.
      selectedAmountId = -1;
      resetAmountButtons();
      setAmountEditorText(amount);
      amountLayout.setVisibility(LinearLayout.VISIBLE);
    }
    else
    {
      // Zero or a negative amount clears the selection and the editor and, if the editor was open,
      // reopens it through the normal open path.
      selectedAmountId = -1;
      resetAmountButtons();
      setAmountEditorText(0.0f);
      if (editorActive && openEditorListener != null)
      {
        View editViewMCW = findViewById(R.id.mcw_amnt_row);
        openEditorListener.onClick(editViewMCW);
      }
    }
  }
  
  /**
   * Applies style to the button for the selected or chosen amount.
   * @param id int, the button selection identifier.
   * @param color int, the color applied to the selected amount button.
   * @param drawable Drawable, the background applied to the button.
   */
  public final void styleAmountButton(int id, int color, Drawable drawable)
  {
    // The id must name a TextView inside this view.
    TextView button = (TextView)findViewById(id);
    button.setBackground(drawable);
    button.setTextColor(color);
  }
  
  /**
   * Removes the leading zeros once a non-zero digit has been entered.
   */
  public final class LeadingZeroTextWatcher
    implements TextWatcher
  {
    @Override
    public final void afterTextChanged(Editable s)
    {
      String text = s.toString();
      int index = 0;
      boolean digitFound = false;
      boolean zeroSkipped = false;
      // Scans from the start, skipping zeros and any non-digit characters, until the first
      // non-zero digit.
      while (text.length() > index && !digitFound)
      {
        char c = text.charAt(index);
        if (Character.isDigit(c))
        {
          if ('0' == c)
          {
            index++;
            zeroSkipped = true;
            continue;
          }
          digitFound = true;
          continue;
        }
        index++;
      }
      // Trims only if at least one zero came before a non-zero digit: 007 becomes 7, 0 and 00
      // stay, and 0,5 becomes 5.
      if (zeroSkipped && digitFound)
      {
        String trimmed = s.subSequence(index, s.length()).toString();
        // Replacing the text calls this watcher again; that pass finds no leading zero and leaves
        // the text alone.
        s.delete(0, s.length()).append(trimmed);
      }
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
      // These are unused and not required for this text watcher
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
      // These are unused and not required for this text watcher
    }
  }
}
