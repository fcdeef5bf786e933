/*
 * Hosts a horizontal, snapping RecyclerView that shows one deposit item per page. Each page's
 * buttons, images, amount field and status text are bound from its item and the shared
 * DepositModel. The constructor wires the layout manager, snap helper and adapter, then attaches a
 * scroll listener and observers for the view model's index and item list. items and
 * currentPosition are shared state: DepositListObserver replaces items, while it,
 * PageIndexObserver and PageScrollListener all compare against and update currentPosition. That
 * comparison chooses smooth or instant scrolls and keeps an index from being echoed back to the
 * view model.
 */
package deposit.ui2;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.deposit.ErrorMessages;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositItem.RDCImageType;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.views.DepositItemViewHolder;

import deposit.ui.DepositFragment;
import deposit.ui.DepositCallbacks;

import garretec.DepositViewModel;

import java.util.List;

public final class DepositPagerViewHolder extends RecyclerView.ViewHolder {
	// UI elements
	public final DepositViewModel viewModel;
	public final RecyclerView pager;
	public final EditTextAwareLayoutManager layoutManager;
	public final PagerAdapter adapter;
	public final PagerSnapHelper snapHelper;

	// Pager scroller
	public int currentPosition = -1;
	/**
	 * Null until the view model delivers its first list. While null, the adapter shows a single
	 * page with no item, which is bound in its disabled state.
	 */
	public List<DepositItem> items;

	// ------------------------------------------------------------------------------------------

	public final class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public final Context context;
		public final DepositCallbacks listener;

		/**
		 * Stable ids are switched on in the constructor, so each page's id comes from its item.
		 * The lone placeholder page shown before any list arrives gets id 0.
		 */
		@Override
		final public long getItemId (int position) {
			if (items == null) return 0;
			return items.get(position).itemId;
		}

		public PagerAdapter (final AppCompatActivity context, final DepositFragment listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public final int getItemCount () {
			// One placeholder page while no list has arrived, so the pager is never empty. For
			// example, a delivered list of three items gives three pages.
			return (items == null) ? 1 : items.size();
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
			View v = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.rdc_list_deposit_item, parent, false);

			return new DepositItemViewHolder(context, listener, viewModel, v);
		}

		/**
		 * Binds one page in stages, each in its own try block: first controls, images, borders and
		 * flag counts, then the status label, icon and details text. A page with no item, or a
		 * model that is not registered, takes a disabled path and returns early.
		 */
		@Override
		final public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
			DepositItemViewHolder vh = (DepositItemViewHolder) holder;
			DepositItem item = (items == null) ? null : items.get(position);
			DepositModel m = DepositModel.getInstance();
			ThemeColors t = ThemeColors.ThemeHolder.shared;
			final int errorCount;
			final int blankCount;

			// Set before the null-context return, so the holder carries the item for this position
			// even when nothing else gets bound.
			vh.depositItem = item;
			final Context context = vh.context;

			if (context == null)
				return;

			try {
				if (m.loggingEnabled && item != null) {
					Log.d(DepositPagerViewHolder.class.getSimpleName(),
						String.format("ViewHolderDepositItem: updateUIFromModel itemId=%d", item.itemId));
				}

				// Disabled path: every control is turned off and dimmed to half alpha, and images
				// and borders are cleared. The status area shows the no-account message only when
				// selectedAccountIndex is -1, and is blank otherwise.
				if (vh.depositItem == null || m.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED) {
					vh.takePhotosButton.setEnabled(false);
					vh.takePhotosButton.setAlpha(0.5f);

					vh.deleteButton.setEnabled(false);
					vh.deleteButton.setAlpha(0.5f);

					if (!vh.takePhotosButton.isEnabled()) {
						vh.frontImageIcon.setEnabled(false);
						vh.frontImageIcon.setAlpha(0.5f);
					}

					vh.backImageIcon.setEnabled(false);
					vh.backImageIcon.setAlpha(0.5f);

					vh.frontImage.setOnClickListener(null);
					vh.frontImage.setImageBitmap(null);
					vh.frontImage.setBorderColor(Color.TRANSPARENT);

					vh.backImage.setOnClickListener(null);
					vh.backImage.setImageBitmap(null);
					vh.backImage.setBorderColor(Color.TRANSPARENT);

					vh.amountEditText.setEnabled(false);
					vh.amountEditText.setText("");

					if (m.selectedAccountIndex.getValue() == -1) {
						vh.errorIcon.setImageDrawable(
							ViewUtils.tintDrawable(context, R.drawable.rdc_info, t.resolveSecondaryTextColor(context)));
						vh.errorIcon.setVisibility(View.VISIBLE);
						vh.errorIcon.setAlpha(1.0f);
						vh.errorLabel.setText(context.getResources().getString(R.string.rdc_no_account_selected));
					} else {
						vh.errorIcon.setVisibility(View.INVISIBLE);
						vh.errorLabel.setText("");
					}

					vh.errorDetailsText.setText("");
					vh.errorInfoIcon.setVisibility(View.INVISIBLE);
					vh.moreText.setVisibility(View.INVISIBLE);

					return;
				} else {
					// Photos can be taken only on an item with neither image. For example, once a
					// front image exists the button is disabled and dimmed to 0.5.
					vh.takePhotosButton.setEnabled(!vh.depositItem.hasFrontImage() && !vh.depositItem.hasBackImage());
					vh.takePhotosButton.setAlpha(vh.takePhotosButton.isEnabled() ? 1.0f : 0.5f);

					// Delete is offered once an amount or image exists, or on any page after the
					// first. An empty item at position 0 cannot be deleted; the same empty item at
					// position 2 can.
					vh.deleteButton.setEnabled(vh.depositItem.courtesyAmount > 0 || vh.depositItem.hasFrontImage()
						|| vh.depositItem.hasBackImage() || position > 0);
					vh.deleteButton.setAlpha(vh.deleteButton.isEnabled() ? 1.0f : 0.5f);
				}

				// The theme's animateEnabled flag selects colour images, otherwise
				// black-and-white. Results arrive through the holder's front and back image
				// listeners.
				if (t.animateEnabled) {
					// Load the images async for color
					m.loadImageAsync(vh.depositItem, RDCImageType.FRONTCOLOR, 0, vh.frontImageListener);
					m.loadImageAsync(vh.depositItem, RDCImageType.BACKCOLOR, 0, vh.backImageListener);
				} else {
					// Load the images async for B&W
					m.loadImageAsync(vh.depositItem, RDCImageType.FRONTBW, 0, vh.frontImageListener);
					m.loadImageAsync(vh.depositItem, RDCImageType.BACKBW, 0, vh.backImageListener);
				}

				// item is the same object as vh.depositItem here, so the spinner shows whether
				// this page's item is still pending in the network queue.
				if (NetworkQueue.getInstance().isPending(item)) {
					vh.loadingSpinner.setVisibility(View.VISIBLE);
				} else {
					vh.loadingSpinner.setVisibility(View.INVISIBLE);
				}

				// The front image icon follows the take photos button
				vh.frontImageIcon.setEnabled(vh.takePhotosButton.isEnabled());

				vh.frontImageIcon.setAlpha(vh.takePhotosButton.isEnabled() ? 1.0f : 0.5f);
				// The back image can be captured only after the front and only once: it is enabled
				// only when the front exists and the back does not.
				vh.backImageIcon.setEnabled(vh.depositItem.hasFrontImage() && !vh.depositItem.hasBackImage());
				vh.backImageIcon.setAlpha(vh.backImageIcon.isEnabled() ? 1.0f : 0.5f);

				vh.amountEditText.setEnabled(true);

				// Show the saved amount, or clear the field when there is none
				if (vh.depositItem.courtesyAmount > 0)
					vh.amountEditText.setText(t.currencyFormat.format(vh.depositItem.courtesyAmount));
				else
					vh.amountEditText.setText("");

				// Click listeners
				vh.frontImage.setOnClickListener(new FrontImageClickListener(vh));
				vh.backImage.setOnClickListener(new BackImageClickListener(vh));

				// Border colour of the front / back image reflects the state of its flags
				if (vh.depositItem.hasFrontImage()) {
					if (!vh.depositItem.hasFilledCourtesyFlags()) {
						boolean valid = true;
						for (String s : vh.depositItem.courtesyFlags) {
							if (ErrorMessages.isUsabilityError(s)) {
								valid = false;
								break;
							}
						}
						if (!valid)
							vh.frontImage.setBorderColor(t.resolveWarningColor(context));
						else
							vh.frontImage.setBorderColor(t.resolveSuccessColor(context));
					} else
						vh.frontImage.setBorderColor(t.resolveErrorColor(context));
				} else
					vh.frontImage.setBorderColor(t.resolveSecondaryTextColor(context));

				// The back border follows the same rules using the legal flags and
				// hasFilledLegalFlags.
				if (vh.depositItem.hasBackImage()) {
					if (!vh.depositItem.hasFilledLegalFlags()) {
						boolean valid = true;
						for (String s : vh.depositItem.legalFlags) {
							if (ErrorMessages.isUsabilityError(s)) {
								valid = false;
								break;
							}
						}
						if (!valid)
							vh.backImage.setBorderColor(t.resolveWarningColor(context));
						else
							vh.backImage.setBorderColor(t.resolveSuccessColor(context));
					} else
						vh.backImage.setBorderColor(t.resolveErrorColor(context));
				} else
					vh.backImage.setBorderColor(t.resolveSecondaryTextColor(context));

				// Update the errors state
				errorCount = vh.depositItem.countFilledFlags();
				blankCount = vh.depositItem.countBlankFlags();
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}

			// Hard errors take precedence over blanks. With errorCount 2 and blankCount 1, the
			// label uses the errors plural with 2 and a stop icon in the error colour. With
			// errorCount 0 and blankCount 1, it uses the warnings plural with 1 and a caution
			// icon.
			if (errorCount != 0 || blankCount != 0) {
				try {
					// If we have errors, show the error icon + error text
					vh.errorGroup.setOnClickListener(vh.errorDetailsClickListener);

					vh.errorInfoIcon.setImageDrawable(
						ViewUtils.tintDrawable(context, R.drawable.rdc_info, t.resolveHintColor(context)));
					vh.errorInfoIcon.setVisibility(View.VISIBLE);

					if (errorCount > 0) {
						vh.errorLabel.setText(context.getResources().getQuantityString(R.plurals.rdc_image_errors, errorCount, errorCount));
						vh.errorIcon.setImageDrawable(
							ViewUtils.tintDrawable(context, R.drawable.rdc_stop, t.resolveErrorColor(context)));
						vh.errorIcon.setContentDescription(context.getResources().getString(R.string.rdc_error));
					} else {
						vh.errorLabel.setText(context.getResources().getQuantityString(R.plurals.rdc_image_warnings, blankCount, blankCount));
						vh.errorIcon.setImageDrawable(
							ViewUtils.tintDrawable(context, R.drawable.rdc_caution, t.resolveWarningColor(context)));
						vh.errorIcon.setContentDescription(context.getResources().getString(R.string.rdc_warning));
					}

					vh.errorIcon.setVisibility(View.VISIBLE);
					vh.errorIcon.setAlpha(1.0f);

					// Details are HTML bullets joined by <br/>, courtesy flags first and legal
					// flags after. Messages are looked up with true for courtesy flags and false
					// for legal ones, and usability flags are dropped whenever errorCount is above
					// zero.
					StringBuilder infoSb = new StringBuilder();
					for (String s : vh.depositItem.courtesyFlags) {
						// Usability errors are not listed when there are hard errors
						if ((errorCount > 0) && (ErrorMessages.isUsabilityError(s))) continue;

						if (infoSb.length() > 0)
							infoSb.append("<br/>");
						infoSb.append(String.format("• %s", ErrorMessages.getErrorMessage(context, s, true)));
					}
					for (String s : vh.depositItem.legalFlags) {
						// Usability errors are not listed when there are hard errors
						if ((errorCount > 0) && (ErrorMessages.isUsabilityError(s))) continue;

						if (infoSb.length() > 0)
							infoSb.append("<br/>");
						infoSb.append(String.format("• %s", ErrorMessages.getErrorMessage(context, s, false)));
					}
					vh.errorDetailsText.setText(Html.fromHtml(infoSb.toString()));
					// Posted to the text view's message queue, so it runs after this bind has
					// returned and the new text is in place.
					vh.errorDetailsText.post(new ErrorTextLayoutRunnable(vh));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// No flags at all: the status area stops responding to clicks and reports
				// completeness instead.
				try {
					vh.errorGroup.setOnClickListener(null);
					vh.errorInfoIcon.setImageDrawable(null);
					vh.errorInfoIcon.setVisibility(View.INVISIBLE);
					vh.moreText.setVisibility(View.INVISIBLE);

					// Complete only when both images exist and the amount is above zero.
					if (vh.depositItem.hasFrontImage() && vh.depositItem.hasBackImage() && vh.depositItem.courtesyAmount > 0) {
						vh.errorLabel.setText(context.getResources().getString(R.string.rdc_image_ok));
						vh.errorIcon.setImageDrawable(ViewUtils.tintDrawable(context, R.drawable.rdc_accept, t.resolveSuccessColor(context)));
						vh.errorDetailsText.setText("");
						vh.errorIcon.setVisibility(View.VISIBLE);
						vh.errorIcon.setAlpha(1.0f);
					} else {
						// Missing parts are reported one at a time in the order front, back,
						// amount, each with a half-alpha icon. For example, both images with
						// amount 0 gives the amount-required text with a caution icon.
						vh.errorLabel.setText(context.getResources().getString(R.string.rdc_image_incomplete));
						if (!vh.depositItem.hasFrontImage()) {
							vh.errorDetailsText.setText(context.getResources().getString(R.string.rdc_image_front_image_reqd));
							vh.errorIcon.setImageDrawable(ViewUtils.tintDrawable(context, R.drawable.rdc_info, t.resolveSecondaryTextColor(context)));
							vh.errorIcon.setVisibility(View.VISIBLE);
							vh.errorIcon.setAlpha(0.5f);
						} else if (!vh.depositItem.hasBackImage()) {
							vh.errorDetailsText.setText(context.getResources().getString(R.string.rdc_image_back_image_reqd));
							vh.errorIcon.setImageDrawable(ViewUtils.tintDrawable(context, R.drawable.rdc_info, t.resolveSecondaryTextColor(context)));
							vh.errorIcon.setVisibility(View.VISIBLE);
							vh.errorIcon.setAlpha(0.5f);
						} else if (vh.depositItem.courtesyAmount == 0) {
							vh.errorDetailsText.setText(context.getResources().getString(R.string.rdc_image_amount_reqd));
							vh.errorIcon.setImageDrawable(ViewUtils.tintDrawable(context, R.drawable.rdc_caution, t.resolveWarningColor(context)));
							vh.errorIcon.setVisibility(View.VISIBLE);
							vh.errorIcon.setAlpha(0.5f);
						} else {
							// Reached only when both images exist and the amount is neither above
							// nor equal to zero.
							vh.errorIcon.setVisibility(View.INVISIBLE);
							vh.errorDetailsText.setText("");
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------

	public DepositPagerViewHolder (final AppCompatActivity activity, final DepositFragment listener,
		final DepositViewModel viewModel, View v) {

		super(v);

		this.viewModel = viewModel;

		// Pager
		RecyclerView pager = v.findViewById(R.id.pager);
		this.pager = pager;

		// Its layout manager keeps the pager from scrolling a page into view while one of that
		// page's text fields has focus.
		EditTextAwareLayoutManager layoutManager = new EditTextAwareLayoutManager(v.getContext());
		this.layoutManager = layoutManager;

		pager.setLayoutManager(layoutManager);

		PagerAdapter adapter = new PagerAdapter(activity, listener);
		this.adapter = adapter;

		// Must come before setAdapter, because RecyclerView refuses to change stable ids once the
		// adapter has registered observers.
		adapter.setHasStableIds(true);

		PagerSnapHelper snapHelper = new PagerSnapHelper();
		this.snapHelper = snapHelper;

		// Snapping turns the free-scrolling list into one-page-at-a-time paging.
		// PageScrollListener reads the settled page back from this helper.
		snapHelper.attachToRecyclerView(pager);
		pager.setHasFixedSize(true);
		pager.setAdapter(adapter);

		// If an account is set, jump straight to the current index
		if (viewModel.getAccount().getValue() != null) {
			// Jumps without animation. Seeding currentPosition means the index observer's first
			// delivery of the same value takes the instant-scroll branch rather than animating.
			int index = viewModel.getCurrentIndex().getValue();
			pager.scrollToPosition(index);

			currentPosition = index;
		}

		// Track the page the pager settles on
		pager.addOnScrollListener(new PageScrollListener(this));

		// Bind the pager position and the item list to the view model
		viewModel.getCurrentIndex().observe(listener.getViewLifecycleOwner(), new PageIndexObserver(this));
		// Both observers are tied to the fragment view's lifecycle and stop when the view is destroyed.
		viewModel.getItems().observe(listener.getViewLifecycleOwner(), new DepositListObserver(this));
	}

	// ------------------------------------------------------------------------------------------

	public final DepositItemViewHolder getCurrentView () {
		// Returns null with no account, with a negative index, or when the page at that index has
		// no attached view holder in the pager.
		DepositViewModel vm = viewModel;
		if (vm.getAccount().getValue() == null) return null;
		int index = vm.getCurrentIndex().getValue();
		return (index < 0) ? null : (DepositItemViewHolder) pager.findViewHolderForAdapterPosition(index);
	}
}
