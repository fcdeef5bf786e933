/*
 * Shows a details section that a tap on a hotspot expands or collapses, with an arrow icon that
 * changes to match. The view starts collapsed after inflation, and the expanded flag is saved and
 * restored with the rest of the view state.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;

/**
 * Displays the expandable description for mobile cash withdrawal.
 */
public class MCWDescriptionView
  extends LinearLayout
{
  public ImageView arrowImage;
  public View detailsView;
  /**
   * True while the details are shown; the click handler and restore set it, while collapseDetails
   * does not.
   */
  public boolean showingDetails;
  /**
   * Class constructor initializes the mobile cash withdrawal description view.
   */
  public MCWDescriptionView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    String service = Context.LAYOUT_INFLATER_SERVICE;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(service);
    int layout = R.layout.mcw_description_layout;
    inflater.inflate(layout, this);
  }
  
  /**
   * Hides the details and shows the expand icon; callers keep showingDetails in step with it.
   */
  public final void collapseDetails()
  {
    detailsView.setVisibility(View.GONE);
    int resource = R.drawable.icon_mcw_expand;
    Bitmap icon = BitmapFactory.decodeResource(getResources(), resource);
    arrowImage.setImageBitmap(icon);
  }
  
  @Override
  public final void onFinishInflate()
  {
    super.onFinishInflate();
    detailsView = findViewById(R.id.details_view);
    arrowImage = ((ImageView)findViewById(R.id.details_arrow_image));
    findViewById(R.id.details_hotspot).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        int resource;
        Bitmap icon;
        // Each tap flips the flag and applies the matching visibility and icon.
        if(showingDetails)
        {
          showingDetails = false;
          collapseDetails();    
        }
        else
        {
          showingDetails = true;
          detailsView.setVisibility(View.VISIBLE);
          resource = R.drawable.icon_mcw_collapse;
          icon = BitmapFactory.decodeResource(getResources(), resource);
          arrowImage.setImageBitmap(icon);
        }
      }
    });
    // Starts collapsed, which matches the flag's default of false.
    collapseDetails();
  }
  
  @Override
  public final void onRestoreInstanceState(Parcelable state)
  {
    // Mirrors onSaveInstanceState with the same key names; any other state goes to the superclass.
    if ((state instanceof Bundle))
    {
      Bundle bundle = (Bundle)state;
      super.onRestoreInstanceState(bundle.getParcelable("Superclass_State"));
      showingDetails = bundle.getBoolean("Showing_Details");
      if (showingDetails)
      {
        // Expands without touching the click handler, so the next tap collapses again.
        detailsView.setVisibility(View.VISIBLE);
        int resource = R.drawable.icon_mcw_collapse;
        Bitmap icon = BitmapFactory.decodeResource(getResources(), resource);
        arrowImage.setImageBitmap(icon);
      }
      else
      {
        collapseDetails();
      }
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
    bundle.putParcelable("Superclass_State", super.onSaveInstanceState());
    bundle.putBoolean("Showing_Details", showingDetails);
    return bundle;
  }
}
