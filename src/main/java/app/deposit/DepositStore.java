package app.deposit;

import com.alvetec.rdcframework.model.DepositItem;

/**
 * Storage for deposit items, their images, and history. Helper methods here combine the abstract
 * operations.
 */
public abstract class DepositStore
{
    public abstract void insertItem(DepositItem item);

    public abstract void insertItems(DepositItem ...items);

    /**
     * Inserts an empty item with zero amounts, then records a history entry for the same member
     * and id.
     */
    public void addItem(long itemId, String member)
    {
        insertItem(new DepositItem(member, itemId, 0.0, 0.0));
        addHistoryEntry(new ItemKey(member, itemId));
    }

    /**
     * Clear the front image data.
     * @param itemId id of the item
     * @param member owner name
     */
    public abstract void clearFrontImage(long itemId, String member);

    /**
     * Clear the back image data.
     * @param itemId id of the item
     * @param member owner name
     */
    public abstract void clearBackImage(long itemId, String member);

    /**
     * Clear all image data.
     */
    public void clearImages(long itemId, String member)
    {
        // The front image is cleared first, then the back.
        clearFrontImage(itemId, member);
        clearBackImage(itemId, member);
    }

    public abstract byte[] getFrontImage(long itemId, String member);
    public abstract byte[] getFrontImageColor(long itemId, String member);
    public abstract byte[] getBackImage(long itemId, String member);
    public abstract byte[] getBackImageColor(long itemId, String member);

    public abstract void addHistoryEntry(ItemKey key);
    /** The member's items by item id, updated whenever the items change. */
    public abstract androidx.lifecycle.LiveData<java.util.List<DepositItem>> loadHistory(String member);

    /** Deletes one item; its images go with it (foreign key cascade). */
    public abstract void deleteItem(DepositItem item);

    /** Clears the amounts, image sizes and results of an item, keeping the item itself. */
    public abstract void resetItem(long itemId, String member);
    public abstract void updateItems(DepositItem ...items);

    /**
     * Store completion results and images for the front image.
     */
    public void saveFrontData(
            String member,
            long itemId,
            byte[] frontImage,
            byte[] frontImageColor,
            String resultsFront,
            int windowSize,
            int windowSize1)
    {
        // Images are written before the results; the two steps are separate calls.
        updateFrontImages(member, itemId, frontImage, frontImageColor);
        updateFrontResults(member, itemId, resultsFront, windowSize, windowSize1);
    }

    public abstract void updateFrontResults(String member, long itemId, String resultsFront, int windowSize, int windowSize1);

    public abstract void updateFrontImages(String member, long itemId, byte[] frontImage, byte[] frontImageColor);

    /**
     * Update the deposit status.
     * @param newStatus status
     */
    public abstract void updateDepositStatus(String member, String newStatus, long depositId);


    /**
     * Update item amounts
     */
    public abstract void updateItemAmounts(
            String memberName,
            long correlationId,
            double legalAmount,
            double courtesyAmount,
            String courtesyReads);

    /**
     * Store completion results and images for the back image.
     */
    public void saveBackData(
            String member,
            long itemId,
            byte[] backImage,
            byte[] backImageColor,
            String resultsBack,
            int windowSize,
            int windowSize1,
            String endorsement)
    {
        // As with the front side, images are written first, then results and endorsement.
        updateBackImages(member, itemId, backImage, backImageColor);
        updateBackResults(member, itemId, resultsBack, windowSize, windowSize1, endorsement);
    }

    public abstract void updateBackResults(String member, long itemId, String resultsBack, int windowSize, int windowSize1, String endorsement);

    public abstract void updateBackImages(String member, long itemId, byte[] backImage, byte[] backImageColor);
}
