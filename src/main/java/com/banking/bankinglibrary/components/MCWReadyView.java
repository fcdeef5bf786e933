package com.banking.bankinglibrary.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.McwTransactionManager;

/**
 * Displays the ready state for mobile cash withdrawal. The MCWReadyView class is extended
 * from the linear layout class.
 */
public class MCWReadyView
  extends LinearLayout
{
  public String amountText;
  public final McwTransactionManager formatter = new McwTransactionManager();
  public TextView waitingText;
  
  /**
   * Class constructor initializes the mobile cash withdrawal ready view. It inflates
   * an XML layout within the view.
   */
  public MCWReadyView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    String service = Context.LAYOUT_INFLATER_SERVICE;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(service);
    int layout = R.layout.mcw_ready_layout;
    inflater.inflate(layout, this);
  }
  
  @Override
  public final void onFinishInflate()
  {
    super.onFinishInflate();
    waitingText = (TextView)findViewById(R.id.waiting_text);
  }
  
  /**
   * Restores the view state, invoked by the framework.
   */
  @Override
  public final void onRestoreInstanceState(Parcelable state)
  {
    if (state instanceof Bundle)
    {
      Bundle bundle = (Bundle)state;
      super.onRestoreInstanceState(bundle.getParcelable("SuperclassState"));
      // The amount text is kept as formatted text, so a restore shows it without formatting again.
      amountText = bundle.getString("AmountText");
      waitingText.setText(Utils.getFormattedString(R.string.mcw_money_waiting, amountText));
    }
    else
    {
      super.onRestoreInstanceState(state);
    }
  }
  
  @Override
  public final Parcelable onSaveInstanceState()
  {
    Bundle bundle = new Bundle();
    bundle.putParcelable("SuperclassState", super.onSaveInstanceState());
    bundle.putString("AmountText", amountText);
    return bundle;
  }
  
  /**
   * Stores the formatted amount so it survives save and restore.
   */
  public void setAmountText(float amount)
  {
    amountText = McwTransactionManager.decryptAndStrip(Float.toString(amount));
    waitingText.setText(Utils.getFormattedString(R.string.mcw_money_waiting, amountText));
  }
}
