/*
 * Shows configuration options as rows of a bottom sheet and applies a tapped option to the
 * subscription configuration fragment that acts as the listener. onBindViewHolder stores each
 * item's toString text in its holder. onClick reads the fragment's current sheet type to decide
 * what the text means: a repeat frequency, or a day value for the "on" or "and" field. Picking a
 * frequency also switches the fragment's sheet type and resets the default day values, so the next
 * sheet offers the matching day choices.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTCreateSubscriptionConfigurationFragment;
import com.banking.bankinglibrary.activities.fragment.SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/**
 * Adapter for managing the list of configuration options
 */
public final class ConfigOptionsAdapter extends RecyclerView.Adapter
{
	public final List<?> items;
	/**
	 * The click handler casts this to the configuration fragment, so any other implementation
	 * would fail the cast.
	 */
	public final ConfigSelectionListener listener;
	public final BottomSheetTypes type;
	
	
	/** Callback for selecting a configuration option in the list */
	public interface ConfigSelectionListener
    {
	}
	
	/**
	 * Constructor
	 * @param items
	 * @param listener
	 */
	public ConfigOptionsAdapter(List<?> items, final ConfigSelectionListener listener, BottomSheetTypes type)
	{
		this.items = items;
		this.listener = listener;
		this.type = type;
	}
	
	/**
	 * Creates the view holder
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ConfigOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate((R.layout.srt_config_bottomsheet_row), parent, false));
	}
	
	@Override
	public final int getItemCount() 
	{
		return items.size();
	}
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
	{
		ConfigOptionViewHolder viewHolder = (ConfigOptionViewHolder) holder;
		// Kept as text because onClick works only with the string, not with the item object.
		viewHolder.text = items.get(position).toString();
		viewHolder.textView.setText(items.get(position).toString());
		viewHolder.textView.setContentDescription(items.get(position).toString());
	}
	
	/**
	 *     ViewHolder class. Just a wrapper for the view and the item.
	 */
	public final class ConfigOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public String text;
		public final TextView textView;
		
		public ConfigOptionViewHolder(View view)
		{
			super(view);
			view.setOnClickListener(this);
			textView = (TextView) view.findViewById(R.id.config_text);
        }
		
		@Override
		public void onClick(View v)
		{
			// With no listener the tap is ignored and no state changes.
			if (listener != null) 
			{
				// The listener is the configuration fragment; the selection is applied to its state
				SRTCreateSubscriptionConfigurationFragment fragment = (SRTCreateSubscriptionConfigurationFragment) listener;
				// The sheet is closed before the selection is applied.
				if (fragment.bottomSheet != null)
				{
					fragment.bottomSheet.dismiss();
				}
				SRTRepeatsConfigurationData repeatsConfig = fragment.configData.getRepeatsConfig();
				// The branches go by enum ordinal, so reordering the sheet-type constants changes
				// which branch runs.
				int sheetOrdinal = fragment.sheetType.ordinal();
				if (sheetOrdinal == 0)
				{
					// The first sheet type picks the repeat frequency, which decides the following day picker
					SubscriptionFrequencyCondition.RepeatFrequency frequency = SubscriptionFrequencyCondition.RepeatFrequency.frequencyFromValue(text);
					fragment.updateRepeatRows(frequency);
					// Frequency ordinals 2 to 5 lead to a day-of-week picker, while 6 and 7 lead
					// to a day-of-month picker. Ordinal 7 also resets the second ("and") day. Any
					// other ordinal keeps the current sheet type and day values.
					switch (frequency.ordinal())
					{
						case 2:
						case 3:
						case 4:
						case 5:
							fragment.sheetType = BottomSheetTypes.DAYOFWEEK;
							fragment.repeatOnValue.setText(Utils.getStringResource(R.string.srt_default_day));
							repeatsConfig.setRepeatsOnValue(Utils.getStringResource(R.string.srt_default_day));
							break;
						case 6:
							fragment.sheetType = BottomSheetTypes.DAYOFMONTH;
							fragment.repeatOnValue.setText(Utils.getStringResource(R.string.srt_on_default_value));
							repeatsConfig.setRepeatsOnValue(Utils.getStringResource(R.string.srt_on_default_value));
							break;
						case 7:
							fragment.sheetType = BottomSheetTypes.DAYOFMONTH;
							fragment.repeatOnValue.setText(Utils.getStringResource(R.string.srt_on_default_value));
							fragment.repeatAndValue.setText(Utils.getStringResource(R.string.srt_and_default_value));
							repeatsConfig.setRepeatsOnValue(Utils.getStringResource(R.string.srt_on_default_value));
							repeatsConfig.setRepeatsAndValue(Utils.getStringResource(R.string.srt_and_default_value));
							break;
						default:
							break;
					}
					// The label and the stored frequency are updated after the day defaults,
					// whichever case ran.
					fragment.frequencyValue.setText(text);
					fragment.configData.setRepeatFrequency(frequency);
				}
				else if (sheetOrdinal == 1)
				{
					repeatsConfig.setRepeatsOnValue(text);
					fragment.repeatOnValue.setText(text);
				}
				else if (sheetOrdinal == 2)
				{
					// A twice-monthly frequency has two day values; dayOfMonthPending chooses the
					// second one and is cleared after a single use, so the next pick edits the
					// first value again.
					if (fragment.configData.getRepeatFrequency()
							== SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE
							&& fragment.dayOfMonthPending)
					{
						fragment.dayOfMonthPending = false;
						repeatsConfig.setRepeatsAndValue(text);
						fragment.repeatAndValue.setText(text);
					}
					else
					{
						repeatsConfig.setRepeatsOnValue(text);
						fragment.repeatOnValue.setText(text);
					}
				}
				// The repeats object is written back in every branch, including after a frequency
				// change.
				fragment.configData.setRepeatsConfig(repeatsConfig);
			}
		}
	}  
}
