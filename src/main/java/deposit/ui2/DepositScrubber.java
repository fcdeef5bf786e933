/*
 * Builds a horizontal strip of check thumbnails inside a recycler row and keeps it in step with a
 * deposit view model. The constructor sets up a horizontal layout manager, a snap helper and the
 * adapter, then registers two observers. ItemListObserver swaps in new item lists, and
 * SelectionObserver moves the highlight when the current index changes. Tapping a thumbnail only
 * writes its position to the view model, and the highlight then moves through the selection
 * observer. The items list and selectedPosition are shared state: the adapter reads them and the
 * observers write them.
 */
package deposit.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.views.BorderedImageView;

import deposit.ui.DepositFragment;
import garretec.DepositViewModel;

import java.util.List;

/**
 * DEPOSIT IMAGE SCRUBBER:
 * A horizontal 'filmstrip' of check thumbnails used to select
 * the current item when reviewing the checks of a deposit.
 */
public final class DepositScrubber extends RecyclerView.ViewHolder {

    public final DepositViewModel viewModel;
    public final ScrubberAdapter adapter;
    /**
     * Display density, used to scale the 108 dp thumbnail request to pixels.
     */
    public final float density;
    public final ThemeColors theme;
    public final RecyclerView scrubberView;
    /**
     * Null until the first non-null list arrives from the view model. While it is null, the
     * adapter shows one placeholder thumbnail.
     */
    public List<DepositItem> items;
    /**
     * Adapter position whose thumbnail is currently highlighted. selectPosition compares it with
     * the new index to decide whether the previous thumbnail must be rebound.
     */
    public int selectedPosition;

    public DepositScrubber(final AppCompatActivity activity,
                           final DepositFragment owner,
                           final DepositViewModel viewModel,
                           final View itemView) {
        super(itemView);
        this.viewModel = viewModel;
        theme = ThemeColors.ThemeHolder.shared;
        density = ThemeColors.getScreenDensity(activity);
        scrubberView = itemView.findViewById(R.id.horizontalScrubber);
        scrubberView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Fixed size lets the recycler skip measuring itself again when items change.
        scrubberView.setHasFixedSize(true);
        adapter = new ScrubberAdapter(activity);
        // Stable ids come from DepositItem.itemId, so the recycler can match views to items across
        // diff updates.
        adapter.setHasStableIds(true);
        // The snap helper settles the strip with one thumbnail centred after a scroll or fling.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(scrubberView);
        scrubberView.setAdapter(adapter);
        // Read before the observers are attached. The value is unboxed to int, so the current
        // index must already be set here.
        selectedPosition = viewModel.getCurrentIndex().getValue();
        // Brings the current thumbnail into view on first show.
        scrubberView.smoothScrollToPosition(selectedPosition);
        // Both observers are tied to the owner fragment view's lifecycle, so they stop when the
        // view is destroyed.
        viewModel.getCurrentIndex().observe(
                       owner.getViewLifecycleOwner(), new SelectionObserver(this));
        viewModel.getItems().observe(
                owner.getViewLifecycleOwner(), new ItemListObserver(this));
    }

    //             ADAPTER
    //  Creates and binds the thumbnails of the filmstrip.
    public final class ScrubberAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Singleton model, used here only to load thumbnail bitmaps asynchronously.
         */
        public final DepositModel depositModel =
                                DepositModel.getInstance();
        public final Context context;
        public ScrubberAdapter(final AppCompatActivity activity) {
            context = activity;
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                            final int viewType) {
            final View v = LayoutInflater.from
                   (parent.getContext()).inflate(
                                          R.layout.rdc_list_scrubber_item,
                                          parent,
                                          false);
            // Each holder's click listener forwards the tapped position to the view model instead
            // of changing the highlight directly.
            return new ThumbnailViewHolder(v,
                                new ScrubberListener() {
                                    @Override
                                    public final void onItemClicked(final int index) {
                                        viewModel.setCurrentIndex(index);
                                    }
                                });
        }

        @Override
        public final long getItemId(final int position) {
            // The single placeholder row has no item, so it gets the fixed id 0.
            if (items == null)
                return 0L;
            return items.get(position).itemId;
        }

        @Override
        public final int getItemCount() {
            // a single placeholder is shown while there are no items
            return (items == null) ? 1 : items.size();
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                   final int position) {
            final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            final AppCompatTextView textSubtitle =
                                    viewHolder.subtitleView;
            final BorderedImageView imageView =
                                    viewHolder.thumbnail;
            // Placeholder row: warning border, no amount, and hidden from accessibility services.
            if (items == null) {
                imageView.setBorderColor(theme.resolveWarningColor(context));
                textSubtitle.setVisibility(View.INVISIBLE);
                imageView.setImportantForAccessibility(
                                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return;
            }
            final DepositItem item = items.get(position);
            imageView.setImportantForAccessibility(
                                 View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // The description uses a 1-based number, so position 0 is announced as thumbnail 1.
            imageView.setContentDescription(context.getString(
                    R.string.rdc_image_thumb_accessible, position + 1));
            // An amount of zero or less leaves the subtitle invisible, which keeps its space in
            // the layout.
            if (item.courtesyAmount > 0.0) {
                textSubtitle.setText(theme.currencyFormat.format(item.courtesyAmount));
                textSubtitle.setVisibility(View.VISIBLE);
            }
            else textSubtitle.setVisibility(View.INVISIBLE);
            //-- LOAD THE THUMB:
            DepositItem.RDCImageType thumbIsA = DepositItem.RDCImageType.FRONTCOLOR;
            // Example: 108 dp at density 3.0 requests a 324-pixel thumbnail.
            final int thumbSize = (int) (density * 108.0f);
            final DepositItem.ImageCallback callback =
                                     new ThumbnailCallback(viewHolder);
            // The bitmap arrives later through ThumbnailCallback. The border is set right away
            // without waiting for the image.
            depositModel.loadImageAsync(item, thumbIsA, thumbSize, callback);
            bindBorder(viewHolder, position);
        }

        /**
         * Moves the highlight to index. When the index changes, it smooth-scrolls there and
         * rebinds the previously selected holder, which bindBorder then dims. When the index is
         * unchanged, it jumps there without animation. Either way it rebinds the new holder and
         * records the index as selectedPosition. Holders that are off screen come back null and
         * are skipped; they get their border when they are bound later.
         */
        public static void selectPosition(final ScrubberAdapter adapter,
                                          final int index) {
            //  Light the ring around the selected image...
            final DepositScrubber scrubber = adapter.outer();
            final RecyclerView scrubberView = scrubber.scrubberView;
            ThumbnailViewHolder selectedHolder;
            if (index != scrubber.selectedPosition) {
                scrubberView.smoothScrollToPosition(index);
                if (scrubber.selectedPosition >= 0) {
                    selectedHolder = (ThumbnailViewHolder)
                                scrubberView.findViewHolderForAdapterPosition(scrubber.selectedPosition);
                    if (selectedHolder != null)
                        adapter.bindBorder(selectedHolder, scrubber.selectedPosition);
                }
            } else scrubberView.scrollToPosition(index);
            selectedHolder = (ThumbnailViewHolder)
                                scrubberView.findViewHolderForAdapterPosition(index);
            if (selectedHolder != null)
                adapter.bindBorder(selectedHolder, index);
            scrubber.selectedPosition = index;
        }

        /**
         * Border color follows the item, checked in this order: no back image gives warning,
         * filled flags give error, blank flags give warning, and a positive amount with a front
         * image gives success. Anything else gives warning. Alpha is then set from the selection.
         */
        public final void bindBorder(final ThumbnailViewHolder holder,
                                   final int position) {
            //__ 1. GET DEPOSIT ITEM and IMAGE VIEW holder:
            final DepositItem filmItem =
                    DepositScrubber.this.items.get(position);
            final BorderedImageView imageView =
                    holder.thumbnail;
            //__ RING AND FILM DECORATION:
            if (filmItem.hasBackImage()) {
                if (filmItem.hasFilledFlags()) {
                    imageView.setBorderColor(theme.resolveErrorColor(context));
                } else if (filmItem.hasBlankFlags()) {
                    imageView.setBorderColor(theme.resolveWarningColor(context));
                } else if (filmItem.courtesyAmount > 0.0 && filmItem.hasFrontImage()) {
                    imageView.setBorderColor(theme.resolveSuccessColor(context));
                } else {
                    imageView.setBorderColor(theme.resolveWarningColor(context));
                }
            } else {
                imageView.setBorderColor(theme.resolveWarningColor(context));
            }

            //__ FILMSTRIP DECORATION: dim the items that are not selected
            if (viewModel.getAccount().getValue() != null &&
                    viewModel.getCurrentIndex().getValue() != position) {
                imageView.setAlpha(.50f);
            } else imageView.setAlpha(1f);
        }

        /**
         * Lets the static selectPosition reach the enclosing scrubber's fields through an adapter
         * instance.
         */
        private DepositScrubber outer() {
            return DepositScrubber.this;
        }
    }

    //     THUMBNAIL VIEW HOLDER
    public static final class ThumbnailViewHolder
                            extends RecyclerView.ViewHolder
                            implements View.OnClickListener {
        public final ScrubberListener listener;
        public final BorderedImageView thumbnail;
        public final AppCompatTextView subtitleView;

        public ThumbnailViewHolder(final View itemView,
                                   final ScrubberListener listener) {
            super(itemView);
           ///__ set the onClick listener:
            this.listener = listener;
            ///__ NOW ASSOCIATE THE VIEWS:
            thumbnail = itemView.findViewById(R.id.frontImage);
            // Only the thumbnail image takes clicks, not the whole row.
            thumbnail.setOnClickListener(this);
            subtitleView = itemView.findViewById(R.id.textSubtitle);
        }

        @Override
        public void onClick(final View v) {
            // report the current position of this holder
            final int position = getBindingAdapterPosition();
            // NO_POSITION, which is reported while the holder's position is not known, drops the
            // click.
            if (listener != null && position != RecyclerView.NO_POSITION)
                listener.onItemClicked(position);
        }
    }

}
