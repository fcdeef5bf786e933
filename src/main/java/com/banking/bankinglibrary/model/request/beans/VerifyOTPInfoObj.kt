/*
 * Describes the AuthToken XML document for verifying a one-time passcode through Simple XML
 * annotations. Path annotations nest the elements, so authId sits under authInfo, and the passcode
 * and the chosen destination sit under mfaInfo. The destination's protocol and id use the
 * notification namespace declared in the list.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "AuthToken", strict = false)
@NamespaceList(
    Namespace(prefix = "ns2", reference = "http://schema.intuit.com/fs/common/v2"),
    Namespace(reference = "http://schema.intuit.com/platform/integration/identity/authToken/v2"),
    Namespace(prefix = "ns3", reference = "http://schema.intuit.com/domain/banking/notification/v2")
)
class VerifyOTPInfoObj : BaseInfoObj() {
    @field:Path("authInfo")
    @field:Element(name = "authId", required = false)
     var authId : String? =  null

    @field:Path("mfaInfo")
    @field:Element(name = "oneTimePasscode", required = false)
    var oneTimePasscode : String? =  null

    @field:Path("mfaInfo/chosenDestination")
    @field:Element(name = "protocol", required = false)
    @field:Namespace(reference="http://schema.intuit.com/domain/banking/notification/v2")
    var channelType : String? =  null

    @field:Path("mfaInfo/chosenDestination")
    @field:Element(name = "id", required = false)
    @field:Namespace(reference="http://schema.intuit.com/domain/banking/notification/v2")
    var destId : String? =  null

    /**
     * Filled at construction from the app's own FIID resource and converted from DI format, so
     * callers never set it.
     */
    @field:Element(name = "fiid", required = false)
    private var mFiid: String  = Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid))


    /**
     * This is the only element without required = false, so it must be non-null when written. It
     * is fixed to MOBILE_APP.
     */
    @field:Element(name = "requestChannel")
    private var mRequestChannel: String  = "MOBILE_APP";

    init {
        setRequestType(2024);
    }
}
