/*
 * Submits a processed check for deposit by reusing RDCFrontCheckRequest's body, URL, base headers
 * and response handler, switching the method to PUT and adding two boolean flag headers taken from
 * the RDCDepositCheckInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * Class represents a request to deposit check based on image processed from
 * a physical check
 */
public class RDCDepositCheckRequest extends RDCFrontCheckRequest {
	
	public RDCDepositCheckRequest() {
		setMethodType(REQUEST_METHOD_PUT);
	}
	
	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		// mBaseInfoObj is cast to RDCDepositCheckInfoObj here and to RDCCheckInfoObj in the
		// superclass, so the object must satisfy both casts.
		boolean doUpload = ((RDCDepositCheckInfoObj)mBaseInfoObj).isDoUpload();
		boolean doEvaluation = ((RDCDepositCheckInfoObj)mBaseInfoObj).isDoEvaluation();
		Map<String, String> aHeaders = super.getRequestHeaders();
		// String.valueOf writes each flag as the text "true" or "false".
		aHeaders.put(Utils.getStringResource(R.string.rdc_do_evaluatuion), String.valueOf(doEvaluation));
		aHeaders.put(Utils.getStringResource(R.string.rdc_do_upload), String.valueOf(doUpload));
        return aHeaders;
    }
}
