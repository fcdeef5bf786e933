package com.banking.bankinglibrary.activities.fragment;

import app.network2.ResponseListener;

/**
 * Receiver of a binary (image, document) response fetched with a ByteRequest.
 */
public interface BinaryResponseHandler extends ResponseListener<byte[]> {
}
