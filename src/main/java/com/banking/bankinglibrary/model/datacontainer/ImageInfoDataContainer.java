/*
 * Maps an OfferImage XML element to its height, width and image string, each optional; a missing
 * height or width reads as 0 and a missing image as null.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "OfferImage", strict = false)
public class ImageInfoDataContainer extends BaseDataContainer {
    @Element(name = "height", required = false)
    private int mHeight;

    /**
     * Filled only by the parser, since there is no setter for it.
     */
    @Element(name = "image", required = false)
    private String mImageData;

    @Element(name = "width", required = false)
    private int mWidth;

    public ImageInfoDataContainer() {
    }

    public int getHeight() {
        return mHeight;
    }

    public String getImageData() {
        return mImageData;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

}
