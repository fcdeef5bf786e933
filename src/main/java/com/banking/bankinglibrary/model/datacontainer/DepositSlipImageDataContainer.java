/*
 * Parses an AssociatedTransactionImage response. When parsing completes, it writes the front and
 * back image strings through Utils.writeFileContents under the names front_side and back_side. An
 * image that is empty or absent is not written.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "AssociatedTransactionImage", strict = false)
public class DepositSlipImageDataContainer extends BaseDataContainer {

    public static final String FRONT_SIDE = "FRONT_SIDE";
    public static final String BACK_SIDE = "BACK_SIDE";

    @Element(name = "imageSide", required = false)
    private String mImageSide;

    @Element(name = "imageType", required = false)
    private String mImageType;

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "image", required = false)
    private String mImage;

    @Element(name = "backimage", required = false)
    private String mBackimage;

    @Element(name = "amount", required = false)
    private Money mAmount;

    @Commit
    private void save() {
        if (!TextUtils.isEmpty(mImage)) {
            Utils.writeFileContents(FRONT_SIDE.toLowerCase(), mImage);
        }
        if (!TextUtils.isEmpty(mBackimage)) {
            Utils.writeFileContents(BACK_SIDE.toLowerCase(), mBackimage);
        }
    }

    /**
     * Needs the amount element to have been present, since mAmount is otherwise null.
     */
    public final String getAmount() {
        return mAmount.getAmount();
    }

    public String getBackimage() {
        return mBackimage;
    }

    public String getImageSide() {
        return mImageSide;
    }
}
