/*
 * DiffUtil callback comparing an old and a new list of deposit items, so a list view can animate
 * only the rows that changed.
 */
package app.deposit;

import androidx.recyclerview.widget.DiffUtil;

import com.alvetec.rdcframework.model.DepositItem;

import java.util.List;

public final class ItemDiffCallback extends DiffUtil.Callback
{
    public final List<DepositItem> oldItems;
    public final List<DepositItem> newItems;

    public ItemDiffCallback(List<DepositItem> oldItems, List<DepositItem> newItems)
    {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }
    @Override
    public final int getOldListSize()
    {
        return oldItems.size();
    }

    @Override
    public final int getNewListSize()
    {
        return newItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        // Rows match by itemId alone, so an item whose amount changed counts as the same row.
        return oldItems.get(oldItemPosition).itemId == newItems.get(newItemPosition).itemId;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        DepositItem newItem = newItems.get(newItemPosition);
        DepositItem oldItem = oldItems.get(oldItemPosition);

        // For a matched row, any change below marks the contents as different. An item keeping id
        // 4 but with a new courtesyAmount is reported as a change rather than a remove and insert.
        // String and flag fields use equals, so a null one in the new item throws
        // NullPointerException.
        return newItem.itemId == oldItem.itemId &&
                newItem.courtesyAmount == oldItem.courtesyAmount &&
                newItem.payerName.equals(oldItem.payerName) &&
                newItem.memoText.equals(oldItem.memoText) &&

                // Linked image fields.
                newItem.frontHeight == oldItem.frontHeight &&
                newItem.frontWidth == oldItem.frontWidth &&
                newItem.backHeight == oldItem.backHeight &&
                newItem.backWidth == oldItem.backWidth &&

                newItem.courtesyFlags.equals(oldItem.courtesyFlags) &&
                newItem.legalFlags.equals(oldItem.legalFlags);
    }
}
