package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.checkimage.CheckImageData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the check image response (request 1024): the front and back images of one check.
 */
@Root(name = "checkImages", strict = false)
public class CheckImageDataContainer extends BaseDataContainer {

    @ElementList(inline = true, required = false, entry = "checkImage")
    private List<CheckImageData> mCheckImageDataList = new ArrayList<>();

    public List<CheckImageData> getCheckImageDataList() {
        return mCheckImageDataList;
    }
}
