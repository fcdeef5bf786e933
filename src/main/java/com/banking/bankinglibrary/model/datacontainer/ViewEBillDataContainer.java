package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to viewing an e-bill (request 1080): the address of the bill image.
 */
@Root(name = "eBill", strict = false)
public class ViewEBillDataContainer extends BaseDataContainer {

    @Element(name = "imageUrl", required = false)
    private String mImageUrl;

    public String getImageUrl() {
        return mImageUrl;
    }
}
