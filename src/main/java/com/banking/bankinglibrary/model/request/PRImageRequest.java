/*
 * Fetches an image with a GET whose path is formatted from an offer id and an image id held on the
 * request itself rather than in mBaseInfoObj; both setters must be called before getURL, and the
 * reply is parsed by an ImageInfoResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.ImageInfoResponseHandler;

/**
 * 
 * PR service request to get an image from the server.
 * 
 */
public class PRImageRequest extends GatewayServiceRequest {

    /**
     * Set by setImageId and read through getImageId only when the URL is built.
     */
    private String mImageId;
    private String mOfferId;
	
    public PRImageRequest() {
        
        this.setMethodType(REQUEST_METHOD_GET);
    }

    public String getImageId() {
        return mImageId;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public void setImageId(String imageId) {
        mImageId = imageId;
    }

    public void setOfferId(String offerId) {
        mOfferId = offerId;
    }
    
    @Override
    public String getURL() {
    
        // The offer id is passed before the image id, so the template receives them in that order.
        String fmtPath = Utils.getFormattedString(R.string.pr_getimage_url,
                                                  getOfferId(),
                                                  getImageId());
        
        StringBuilder url = new StringBuilder();
        url.append(mStrBaseUrl);
        url.append(fmtPath);
        
        return url.toString();
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseData) {
        ImageInfoResponseHandler handler = new ImageInfoResponseHandler();
        return handler;
    }
}
