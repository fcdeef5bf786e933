/*
 * Holds the data of one captured check for the image request and serves as the base of the deposit
 * request, whose constructor runs after this one and replaces type 1016 with 1017. Only fields
 * marked with @Element become child elements of img:Check, so the account ID and the session ID
 * never appear in the serialized body. Every element is optional, and strict = false lets the
 * reader ignore elements it does not map.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * One captured check sent for image processing (request 1016): the deposit account, the amount
 * and the Base64 image. The account ID goes into the URL and the deposit session ID into a header;
 * the rest is the XML body.
 */
@Root(name = "img:Check", strict = false)
@NamespaceList({
        @Namespace(prefix = "dc", reference = "http://schema.intuit.com/fs/common/v3"),
        @Namespace(prefix = "img", reference = "http://schema.intuit.com/domain/banking/image/v3")
})
public class RDCCheckInfoObj extends BaseInfoObj {

    // This field has no @Element, so the serializer skips it and only the getter exposes it.
    private String mAccountId;

    private String mRDCSessionId;

    @Element(name = "accountValue", required = false)
    private String mRDCAccountValue;

    @Element(name = "amount", required = false)
    private String mAmount;

    // With data = true the value is written inside a CDATA section, so the Base64 text goes out
    // without entity escaping; the same holds for the additional image.
    @Element(name = "imageData", required = false, data = true)
    private String mImageData;

    @Element(name = "additionalImageData", required = false, data = true)
    private String mAdditionalImageData;

    // A primitive cannot be null, so this element is always written, as false when the setter was
    // never called, unlike the String fields.
    @Element(name = "isVertify", required = false)
    private boolean mIsVertify;

    @Element(name = "imageGenerator", required = false)
    private String mImageGenerator;

    @Element(name = "imageGeneratorVersion", required = false)
    private String mImageGeneratorVersion;

    public RDCCheckInfoObj() {
        // The type is fixed here, and a subclass constructor may overwrite it afterwards.
        setRequestType(1016);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getRDCSessionId() {
        return mRDCSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        mRDCSessionId = rdcSessionId;
    }

    // These fields have setters and no getters; the serializer reads them by reflection.
    public void setRDCAccountValue(String rdcAccountValue) {
        mRDCAccountValue = rdcAccountValue;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setImageData(String imageData) {
        mImageData = imageData;
    }

    public void setAdditionalImageData(String additionalImageData) {
        mAdditionalImageData = additionalImageData;
    }

    public void setIsVertify(boolean isVertify) {
        mIsVertify = isVertify;
    }

    public void setImageGenerator(String imageGenerator) {
        mImageGenerator = imageGenerator;
    }

    public void setImageGeneratorVersion(String imageGeneratorVersion) {
        mImageGeneratorVersion = imageGeneratorVersion;
    }
}
