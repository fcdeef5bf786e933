/*
 * Holds an offer image as a decoded Bitmap; it has no XML annotations, so it is filled only
 * through setOfferImage.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.graphics.Bitmap;

public class PRImageContainer extends BaseDataContainer
{
    private Bitmap offerImage;

    public PRImageContainer()
    {
        super();
    }

    public Bitmap getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(Bitmap offerImage) {
        this.offerImage = offerImage;
    }
}
