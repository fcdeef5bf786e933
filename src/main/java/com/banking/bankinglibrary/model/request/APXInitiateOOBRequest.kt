/*
 * Starts an out-of-band verification. The body has one of two shapes. A new-destination bean
 * becomes a phoneNumbers list built from its contact entries. Any other bean is read as an
 * existing destination, sent as validatedPhoneNumbers holding a single id. Both shapes mark the
 * device private, and InitOobHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication
import com.banking.bankinglibrary.model.datacontainer.authentication.APXPhoneNumber
import com.banking.bankinglibrary.model.datacontainer.authentication.APXPhoneNumbers
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj
import com.banking.bankinglibrary.utils.Utils

import api.responses.BaseResponseHandler
import api.responses.InitOobHandler

class APXInitiateOOBRequest : APXAuthenticationRequest() {

    override fun getRequestBody(): String {
        return if (mBaseInfoObj is InitOOBwithNewDestInfoObj) {
            val obj = mBaseInfoObj as InitOOBwithNewDestInfoObj

            jsonAdapter.toJson(APXAuthentication().apply {
                privateDevice = true
                // Each contact entry maps to one APXPhoneNumber in the same order. An empty
                // contactInfoList sends an empty array.
                phoneNumbers = APXPhoneNumbers(obj.contactInfoList.map {
                    APXPhoneNumber().apply {
                        id = it.idType
                        nickname = it.nickname
                        // The match is exact and case-sensitive: "SMS" gives SMS, while "sms" or
                        // any other string leaves protocol null.
                        protocol = when (it.protocol) {
                            "SMS"   -> APXPhoneNumber.Protocol.SMS
                            "VOICE" -> APXPhoneNumber.Protocol.VOICE
                            else -> null
                        }
                        number = it.contactInfo
                        countryCode = it.countryCode
                    }
                }.toTypedArray())
            })
        } else {
            // mBaseInfoObj must be an InitOOBwithDestInfoObj here, or the cast throws.
            val obj = mBaseInfoObj as InitOOBwithDestInfoObj

            jsonAdapter.toJson(APXAuthentication().apply {
                privateDevice = true
                // Only the id of the already validated destination is sent; no number, nickname or
                // protocol is included.
                validatedPhoneNumbers = APXPhoneNumbers(arrayOf(APXPhoneNumber().apply {
                    id = obj.idType
                }))
            })
        }
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return InitOobHandler()
    }

    override fun getURL(): String {
        return mStrBaseUrl + Utils.getStringForId(R.string.initiate_oob_create_authentication_v1)
    }
}
