/*
 * Simple XML model of a checkImage element. Both images are optional text that is null when
 * absent, and data = true marks them as CDATA when written.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Base64 front and back images of one deposited check.
 */
@Root(name = "checkImage", strict = false)
public class RDCGetImageDataContainer extends BaseDataContainer {

    @Element(name = "frontImage", required = false, data = true)
    private String mFrontImage;

    @Element(name = "backImage", required = false, data = true)
    private String mBackImage;

    /**
     * Returns the encoded text as it is; decoding is left to the caller.
     */
    public String getmFrontImage() {
        return mFrontImage;
    }

    public String getmBackImage() {
        return mBackImage;
    }
}
