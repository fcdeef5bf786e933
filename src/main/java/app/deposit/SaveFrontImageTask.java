package app.deposit;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

/**
 * Stores the captured front images of an item (black-and-white and color) with its front
 * results and image size, on the database thread.
 */
public final class SaveFrontImageTask implements Runnable
{
    public final byte[] bwImageData;
    public final DepositItem item;
    public final byte[] colorImageData;

    public SaveFrontImageTask(byte[] bwImageData, DepositItem item, byte[] colorImageData)
    {
        this.bwImageData = bwImageData;
        this.item = item;
        this.colorImageData = colorImageData;
    }

    @Override
    public void run()
    {
        DepositModel model = DepositModel.getInstance();
        model.itemDao.saveFrontData(item.itemKey, item.itemId, bwImageData, colorImageData,
                ErrorMessages.join(item.courtesyFlags), item.frontWidth, item.frontHeight);
    }
}
