/*
 * Declines a business approval item with method type 4. The headers stack the gateway headers, the
 * BMA headers and Accept JSON, then add an OOB-cached flag and, when nothing is cached, one set of
 * OOB credentials from the info object. The URL joins a decline path, an approval-channel suffix
 * and an optional delivery-date suffix.
 */
package com.banking.bankinglibrary.model.request

import app.parsers.BusinessApprovalDeclineParser

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException

import java.net.UnknownHostException

import api.responses.BaseResponseHandler

class BusinessApprovalDeclineRequest : GatewayServiceRequest() {
    init {
        methodType = 4
        contentType = "application/json"
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        var requestHeaders = super.getRequestHeaders()

        super.addBMAHeaders(requestHeaders)
        requestHeaders.put(Utils.getStringForId(R.string.accept), "application/json")
        val infoObj = mBaseInfoObj as BusinessApprovalDeclineInfoObj?
        val isOOBCache: Boolean = infoObj!!.isOOBCached
        val stateHandle = infoObj.stateHandle
        val tID = infoObj.transactionId
        val vipToken = infoObj.vIPToken
        val consumerKey = infoObj.consumerKey
        val alternativeCredentials = infoObj.alternateCredentials

        // Both branches put the same di_oob_cached flag. The only difference is that the false
        // branch goes on to attach credentials.
        if (isOOBCache) {
            requestHeaders.put(Utils.getStringForId(R.string.di_oob_cached), isOOBCache.toString())
        }
        else {
            requestHeaders.put(Utils.getStringForId(R.string.di_oob_cached), isOOBCache.toString())
            // Send the first complete set of OOB credentials
            if (stateHandle != null && stateHandle!!.length > 0 && tID != null && tID!!.length > 0) {
                requestHeaders.put(Utils.getStringForId(R.string.di_oob_statehandle), stateHandle)
                requestHeaders.put(Utils.getStringForId(R.string.di_oob_tid), tID)
            }
            else if (vipToken != null && vipToken!!.length > 0) {
                requestHeaders.put(Utils.getStringForId(R.string.di_vip_token), vipToken)
            }
            else if (consumerKey != null && consumerKey.length > 0 && alternativeCredentials != null && alternativeCredentials!!.length > 0) {
                requestHeaders.put(Utils.getStringForId(R.string.di_oob_consumerkey), consumerKey)
                requestHeaders.put(Utils.getStringForId(R.string.di_oob_altcredentials), alternativeCredentials)
            }
        }
        return requestHeaders
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return BusinessApprovalDeclineParser()
    }

    override fun getURL(): String {
        val infoObj = mBaseInfoObj as BusinessApprovalDeclineInfoObj?
        val curlAccountUrl: String? = Utils.getFormattedString(R.string.approval_decline_url,
                infoObj!!.fIID, infoObj.authId, infoObj.approvalItemId, infoObj.actionType, infoObj.approvalType)
        // The pieces are appended in a fixed order: base URL, decline path, approval-channel
        // suffix, then the delivery-date suffix.
        val strUrl = StringBuilder()
        strUrl.append(mStrBaseUrl)
        strUrl.append(curlAccountUrl)
        val strV: String = Utils.getFormattedString(R.string.approval_channel_url, infoObj.approvalChannel)
        strUrl.append(strV)
        // The delivery-date suffix is appended only when the date is non-null and non-empty;
        // otherwise the URL ends at the channel suffix.
        if (infoObj!!.deliveryDate != null && infoObj.deliveryDate.length > 0) {
            val strD: String = Utils.getFormattedString(R.string.delivery_date_url, infoObj.deliveryDate)
            strUrl.append(strD)
        }
        return strUrl.toString()
    }

}
