package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.EBillEnrollmentViewModel.BillingCycleEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for managing the list of text items
 * @param <T>
 */


public final class BillingCycleAdapter <T> extends RecyclerView.Adapter
{
	/**
	 * Generic list of items shown through their toString text.
	 */
	public final List<T> items;
	public final int layoutResId;
	public final int textViewId;
	public final ItemSelectionListener<T> listener;

	
	
	/** Callback for selecting an item in the list */
	public interface ItemSelectionListener<T>
    {
		void onItemSelected(T item);
	}
	
	/**
	 * Constructor
	 * @param items
	 * @param layoutResId
	 * @param textViewId
	 * @param listener
	 */
	public BillingCycleAdapter(ArrayList<T> items, int layoutResId, int textViewId, final ItemSelectionListener<T> listener)
	{
		this.items = items;
        this.layoutResId = layoutResId;
		this.textViewId = textViewId;
		this.listener = listener;
	}

    /**
     * Creates the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Uses the layout resource given to the constructor for every row.
        return new TextItemViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        TextItemViewHolder<T> holder = (TextItemViewHolder<T>) viewHolder;
        // The item is kept on the holder so a click can read it without a position lookup.
        holder.item = items.get(position);

		holder.textView.setText(items.get(position).toString());
		holder.textView.setContentDescription(items.get(position).toString());
	}
	
	@Override
	public int getItemCount() 
	{
		return items.size();
	}
	
	/**
	 *     ViewHolder class. Just a wrapper for the view and the item.
	 */
	public final class TextItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener
    {
		public T item;
		public TextView textView;
		
		public TextItemViewHolder(View view)
		{
			super(view);
			view.setOnClickListener(this);
			// If a textViewId is specified, then find it. Otherwise, simply cast the view
					// Find the text view
					textView = (TextView) view.findViewById(textViewId);
			try
			{

				// An id of 0 means the row root is the TextView itself; otherwise the id must
				// exist in the layout, or construction fails at once.
				if (textViewId == 0)
				{
					// Use the view itself
					textView = (TextView) view;
				}
				else
				{
					// Find the view by id
					textView = (TextView) view.findViewById(textViewId);

					if (textView == null)
					{
						throw new RuntimeException("Failed to find view with ID " +
								textViewId + " in item layout");
					}
				}
			}
			// The view found is not a TextView
			catch (ClassCastException e)
			{
				// A root or child that is not a TextView is turned into an IllegalStateException
				// with the original cause attached.
				Utils.logIfEnabled();
				throw new IllegalStateException(
						"TextArrayRecyclerViewAdapter requires the resource ID to be a TextView", e);
			}
		}
		
		@Override
		public void onClick(View v)
		{
			if (listener != null) 
			{
				// The listener (the enrollment form) takes the cycle whose label matches the item
				// (keeping the current one when none does), closes the picker dialog and shows the label.
				((ItemSelectionListener) listener).onItemSelected(item);
                
			}
		}
	}
	
	
}
