/*
 * Sends a customer's e-sign disclosure status. getURL picks PUT for an existing disclosure or POST
 * for a new one and fills the URL with the FIID and customer id. getRequestBody wraps the info
 * object in two nested Simple XML classes, so the body is a namespaced Disclosures element holding
 * one disclosure element.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import api.responses.BaseResponseHandler;
import api.responses.OkStatusCodeResponseHandler;

public class ESignDisclosureRequest extends GatewayServiceRequest
{
	@Override
	public String getURL()
	{
		ESignDisclosureInfoObj disclosureObj = (ESignDisclosureInfoObj) mBaseInfoObj;
		
		// If we will update a disclosure; otherwise we are creating a new
		// disclosure
		if (disclosureObj.isExistingDisclosure())
		{
			// Since the method is chosen here, getURL must run before the method type is read.
			setMethodType(REQUEST_METHOD_PUT);
		}
		else
		{
			setMethodType(REQUEST_METHOD_POST);
		}
		
		String urlString = Utils.getFormattedString(R.string.update_esign_disclosure_url, disclosureObj.getFIID(),
				disclosureObj.getFICustomerId());
		return mStrBaseUrl + urlString;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseType)
	{
		return new OkStatusCodeResponseHandler();
	}

	@Override
	public String getRequestBody() throws Exception
	{
		ESignDisclosureInfoObj ObjHobj = (ESignDisclosureInfoObj) mBaseInfoObj;
		Disclosures Disclosures = new Disclosures(ObjHobj);

		return serialize(Disclosures);
	}
	
	/**
	 * Each annotated field becomes a child element of disclosure; required = false lets any of
	 * them be null, and strict = false tolerates unknown elements when reading.
	 */
	@Root(name = "disclosure", strict = false)
	public static class DisclosureObj
	{
		@Element(name = "fiId", required = false)
		private String mFIID;
		@Element(name = "type", required = false)
		private String mType;
		@Element(name = "updateDate", required = false)
		private String mUpdatedDate;
		@Element(name = "status", required = false)
		private String mStatus;

		private DisclosureObj(final String fiId, final boolean accepted, final String type,
				final String date)
		{
			mFIID = fiId;
			mType = type;
			mUpdatedDate = date;
			// The boolean is written as the string Y or N; for example, hasAccepted() returning
			// true gives a status element of Y.
			mStatus = accepted ? "Y" : "N";
		}
	}

	@Root(name = "Disclosures", strict = false)
	@Namespace(reference = "http://schema.intuit.com/domain/banking/fiCustomer/v2")
	public static class Disclosures extends BaseInfoObj
	{
		@Element(name = "disclosure")
		private DisclosureObj disclosureObj;

		/**
		 * The constructor is private, so instances come only from getRequestBody, which copies the
		 * FIID, acceptance flag, type and date out of the info object.
		 */
		private Disclosures(final ESignDisclosureInfoObj disclosure)
		{
			disclosureObj = new DisclosureObj(disclosure.getFIID(), disclosure.hasAccepted(), disclosure.getDisclosureType(),
					disclosure.getUpdatedDate());
		}
	}
}
