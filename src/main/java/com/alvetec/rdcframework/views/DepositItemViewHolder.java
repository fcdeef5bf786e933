/*
 * Binds and styles the views of one deposit item row from the shared ThemeColors and wires each
 * control to its action. The amount field stores its value through commitAmount, which runs when
 * Done is pressed or when typing at the end of the text leaves exactly two digits after the
 * decimal point. The photo button and the error details link both cast the callbacks to
 * DepositFragment, to open the camera or to start ErrorActivity with the current item index. The
 * two image callbacks swap the placeholder icons when an item's images load, and depositItem must
 * be set from outside before commitAmount can store anything.
 */
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.ErrorActivity;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.utility.EventManager;

import deposit.ui.DepositCallbacks;
import deposit.ui.DepositFragment;
import deposit.ui2.ThemeColors;
import deposit.ui2.ViewUtils;
import garretec.DepositViewModel;
import settings.AppSettings;

import java.io.Serializable;

public final class DepositItemViewHolder extends RecyclerView.ViewHolder
{
	public final RDCEditText amountEditText;
	public final AppCompatImageButton backImageIcon;
	public final BorderedImageView backImage;
	public final DepositCallbacks callbacks;
	public final MaterialButton takePhotosButton;
	public final Context context;
	/**
	 * Not final and not set in the constructor; while it is null, commitAmount parses nothing and
	 * changes nothing.
	 */
	public DepositItem depositItem;
	public final MaterialButton deleteButton;
	public final float density;
	public final View.OnClickListener errorDetailsClickListener;
	public final AppCompatTextView errorDetailsText;
	public final ConstraintLayout errorGroup;
	public final ImageView errorIcon;
	public final ImageView errorInfoIcon;
	public final AppCompatTextView errorLabel;
	public final DepositItem.ImageCallback frontImageListener;
	public final DepositItem.ImageCallback backImageListener;
	public final AppCompatImageButton frontImageIcon;
	public final BorderedImageView frontImage;
	public final ProgressBar loadingSpinner;
	public final AppCompatTextView moreText;
	public final DepositViewModel viewModel;

	public DepositItemViewHolder(final Context context, DepositCallbacks callbacks, DepositViewModel viewModel, View itemView)
	{
		super(itemView);

		DepositModel model = DepositModel.getInstance();
		ThemeColors theme = ThemeColors.ThemeHolder.shared;
		density = ThemeColors.getScreenDensity(context);
		this.context = context;
		this.callbacks = callbacks;
		this.viewModel = viewModel;

		takePhotosButton = itemView.findViewById(R.id.buttonTakePhotos);
		theme.styleButton(context, takePhotosButton, true);
		takePhotosButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				EventManager.sendEvent(EventManager.RDCUserEvents.takePhotos);

				// Assumes the callbacks passed to the constructor are a DepositFragment; any other
				// DepositCallbacks implementation throws ClassCastException here.
				DepositFragment fragmentCallback = (DepositFragment) DepositItemViewHolder.this.callbacks;

				boolean loggingEnabled = fragmentCallback.model.loggingEnabled;

				fragmentCallback.showCamera(true, true);
			}
		});

		deleteButton = itemView.findViewById(R.id.buttonDeleteItem);
		theme.styleButton(context, deleteButton, true);
		deleteButton.setOnClickListener(new DeleteItemClickListener(viewModel));

		// While registration is in progress the delete button is hidden and takes no layout space.
		if(model.registrationInProgress)
			deleteButton.setVisibility(View.GONE);

		frontImage = itemView.findViewById(R.id.frontImage);
		// theme.buttonBackground is a color resource id, where 0 means none, so the fallback uses
		// gridColor directly as a color value.
		frontImage.setBackgroundColor(theme.buttonBackground != 0 ? ContextCompat.getColor(context, theme.buttonBackground) : theme.gridColor);
		frontImageIcon = itemView.findViewById(R.id.frontImageIcon);
		frontImageIcon.setImageDrawable(ViewUtils.tintDrawable(context, R.drawable.rdc_add_a_photo, theme.resolveHintColor(context)));

		backImage = itemView.findViewById(R.id.backImage);
		backImage.setBackgroundColor(theme.buttonBackground != 0 ? ContextCompat.getColor(context, theme.buttonBackground) : theme.gridColor);
		backImageIcon = itemView.findViewById(R.id.backImageIcon);
		// The back photo icon starts disabled.
		backImageIcon.setEnabled(false);
		backImageIcon.setImageDrawable(ViewUtils.tintDrawable(context, R.drawable.rdc_add_a_photo, theme.resolveHintColor(context)));

		AppCompatTextView amountLabel = itemView.findViewById(R.id.labelAmount);

		amountEditText = itemView.findViewById(R.id.editAmount);
		amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only Done commits and consumes the action; returning false for other actions
				// leaves them to the default handling.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					commitAmount(DepositItemViewHolder.this);
					return true;
				}
				return false;
			}
		});

		amountEditText.setKeyImeListener(new AmountKeyImeListener(this)
		{
		});

		//we need a custom textwatcher for this, such that we only commit the new text two numbers after the decimal point
		amountEditText.addTextChangedListener(new TextWatcher()
		{
			// Carries the decision made in onTextChanged over to afterTextChanged, where the
			// commit runs after the edit has been applied.
			public boolean shouldCommit = false;

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Reset on each change, so a commit decided by an earlier keystroke never carries
				// over to a later one.
				shouldCommit = false;
				String txt = s.toString();

				if(txt.length() == 0)
					return;
				
				// The dot is escaped because split takes a regex; "12." yields only ["12"], since
				// trailing empty strings are dropped, so it returns below.
				final String[] splitAroundDecimal = txt.split("\\.");

				if(splitAroundDecimal.length < 2)
					return;

				// For "12.34" with the last digit typed at start 4 and length 5, the split gives
				// ["12","34"] and commits; editing an earlier digit fails the start check and does
				// not commit.
				if(splitAroundDecimal[1].length() == 2 && start == txt.length() - 1)
					shouldCommit = true;
			}

			@Override
			public void afterTextChanged(final Editable editable)
			{
				if(shouldCommit)
				{
					commitAmount(DepositItemViewHolder.this);
				}
			}
		});

		amountLabel.setTextColor(theme.resolveTextColor(context));
		amountEditText.setTextColor(theme.resolveHintColor(context));

		errorGroup = itemView.findViewById(R.id.groupErrors);
		errorIcon = itemView.findViewById(R.id.iconError);
		errorInfoIcon = itemView.findViewById(R.id.iconErrorInfo);
		errorLabel = itemView.findViewById(R.id.labelError);
		errorDetailsText = itemView.findViewById(R.id.textErrorDetails);
		moreText = itemView.findViewById(R.id.textMore);

		loadingSpinner = itemView.findViewById(R.id.spinner);
		loadingSpinner.setVisibility(View.INVISIBLE);

		errorDetailsClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Updates the setting under this key before the error screen opens.
				AppSettings.updateSetting(context, "settings.deposit.showErrorDetailsTooltip");

				DepositFragment fragment = (DepositFragment) DepositItemViewHolder.this.callbacks;

				EventManager.sendEvent(EventManager.RDCUserEvents.viewItemErrors);

				Intent intent = new Intent(fragment.getContext(), ErrorActivity.class);
				// The current item index is passed as a Serializable extra so ErrorActivity can
				// find the item.
				intent.putExtra("com.alvetec.deposit.selectedItemIndex", (Serializable) fragment.viewModel.getCurrentIndex().getValue());
				fragment.startActivity(intent);
			}
		};

		errorLabel.setTextColor(theme.resolveSecondaryTextColor(context));
		errorDetailsText.setTextColor(theme.resolveSecondaryTextColor(context));
		moreText.setTextColor(theme.headerColor != 0 ? ContextCompat.getColor(context, theme.headerColor) : theme.linkColor);

		frontImageListener = new DepositItem.ImageCallback()
		{
			@Override
			public void onImageLoaded(Bitmap bitmap)
			{
				// A null bitmap clears the image and shows the add-photo placeholder again.
				if(bitmap != null)
				{
					frontImage.setImageBitmap(bitmap);
					frontImageIcon.setVisibility(View.INVISIBLE);
				}
				else
				{
					frontImage.setImageDrawable(null);
					frontImageIcon.setVisibility(View.VISIBLE);
				}
			}
		};

		backImageListener = new DepositItem.ImageCallback()
		{
			@Override
			public void onImageLoaded(Bitmap bitmap)
			{
				if(bitmap != null)
				{
					// A loaded back image is not shown itself; the row shows a thumbs-up icon
					// tinted with the theme's textColorSecondary instead.
					TypedValue typedValue = new TypedValue();
					DepositItemViewHolder.this.context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
					int resolvedSecondaryColor = ContextCompat.getColor(DepositItemViewHolder.this.context, typedValue.resourceId);
					// mutate() gives this drawable its own state, so the tint and alpha below do
					// not change other uses of the same resource.
					Drawable icon = ContextCompat.getDrawable(DepositItemViewHolder.this.context, R.drawable.rdc_thumbs_up).mutate();
					icon.setColorFilter(new PorterDuffColorFilter(resolvedSecondaryColor, PorterDuff.Mode.SRC_IN));
					// An alpha of 128 out of 255 draws the icon at about half opacity.
					icon.setAlpha(128);
					backImage.setImageDrawable(icon);
					backImageIcon.setVisibility(View.INVISIBLE);
				}
				else
				{
					backImage.setImageDrawable(null);
					backImageIcon.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	// Parses the entered amount, hides the keyboard and stores the amount on the current item.
	public static void commitAmount(DepositItemViewHolder holder)
	{
		RDCEditText amountEditText = holder.amountEditText;
		try {
			if (holder.depositItem != null) {
				DepositModel model = DepositModel.getInstance();
				ThemeColors theme = ThemeColors.ThemeHolder.shared;
				String amountString = amountEditText.getText().toString();

				// Text that contains "$" is turned back into a plain number string through the
				// theme's currencyFormat before Double.parseDouble reads it.
				if (amountString.contains("$")) {
					amountString = theme.currencyFormat.parse(amountString).toString();
				}

				// An empty field stores 0.0 rather than raising an error.
				double amount = amountString.length() > 0 ? Double.parseDouble(amountString) : 0.0;

				Context context = holder.context;
				if (context != null) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

					// The keyboard is hidden only when the input method manager exists and is
					// active.
					if (imm != null && imm.isActive()) {
						imm.hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);
					}
				}
				amountEditText.clearFocus();

				// The amount is written only after parsing succeeded and the keyboard and focus
				// were released.
				model.updateDepositItemAmount((DepositBatch) holder.viewModel.getAccount().getValue(), holder.depositItem, amount);
			}
		}
		catch (Exception e)
		{
			// Any parse failure leaves the stored amount unchanged and shows the "amount required"
			// error on the field.
			e.printStackTrace();
			amountEditText.setError(amountEditText.getContext().getString(R.string.rdc_image_amount_reqd));
		}
	}

	/** Commits the amount of its holder when the keyboard is closed with Back (see RDCEditText). */
	public static class AmountKeyImeListener implements RDCEditText.KeyImeListener
	{
		/**
		 * The row whose amount is committed by this listener.
		 */
		public final DepositItemViewHolder holder;

		public AmountKeyImeListener(DepositItemViewHolder holder)
		{
			this.holder = holder;
		}
	}
}
