/*
 * Turns the destinations list of an FICustomer XML response into lookups of masked contacts. After
 * parsing, build passes each activated destination that has contact info to addContactInfo, which
 * masks the number and files it by protocol. SMS and VOICE entries go into maps keyed by number, a
 * TOKEN becomes the VIP token, and every kind is added to the display list. The getters hand out
 * these collections directly.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "FICustomer", strict = false)
public class OOBDestinationDataContainer extends BaseDataContainer {
    /**
     * This list includes VIP token
     */
    @ElementList(required = false, entry = "destination", inline = true)
    @Path("destinations")
    private ArrayList<ContactInfo> mDestinations = new ArrayList<>();
    @Element(required = false, name = "fiId")
    private String mFIId;
    @Element(required = false, name = "id")
    private String mId;
    private Map<String, ContactInfo> mMapSms =  new HashMap<>();
    private Map<String, ContactInfo> mMapCall = new HashMap<>();
    private List<String> mSetDisplayNumber = new ArrayList<>();
    private ContactInfo mVIPToken = null;


    private void addContactInfo(ContactInfo info) {
        String contactKey = info.getContactInfo();
        ContactInfo maskedInfo = obfuscate(info);
        if (maskedInfo.getProtocol().equalsIgnoreCase("SMS")) {
            mMapSms.put(contactKey, maskedInfo);
            if(!mSetDisplayNumber.contains(contactKey))
            {
                mSetDisplayNumber.add(contactKey);
            }
        }
        else if(maskedInfo.getProtocol().equalsIgnoreCase("VOICE"))
        {
            if (!TextUtils.isEmpty(maskedInfo.getCountryCode()) && !"1".equals(maskedInfo.getCountryCode()))
            {
                contactKey = formatCountryCode(contactKey, maskedInfo.getCountryCode());
            }
            mMapCall.put(contactKey, maskedInfo);
            if(!mSetDisplayNumber.contains(contactKey))
            {
                mSetDisplayNumber.add(contactKey);
            }
        }
        else if(maskedInfo.getProtocol().equalsIgnoreCase("TOKEN"))
        {
            mVIPToken = maskedInfo;
            mSetDisplayNumber.add(maskedInfo.getContactInfo());
        }
    }

    /**
     * The parser calls this after filling the fields. Destinations that are not activated or have
     * empty contact info are skipped, and their order in the response sets the order of the
     * display list.
     */
    @Commit
    private void build() {
        for (ContactInfo info : mDestinations) {
            if (info.isActivated() && !TextUtils.isEmpty(info.getContactInfo())) {
                addContactInfo(info);
            }
        }
    }




    private static String formatCountryCode(String contact_info, String country_code) {
        StringBuilder sb = new StringBuilder();
        sb.append("+");
        sb.append(country_code);
        sb.append(" ");
        sb.append(contact_info);
        return sb.toString();
    }


    /**
     * Changes the given object in place and returns it, so the matching entry in mDestinations is
     * masked too.
     */
    private ContactInfo obfuscate(ContactInfo info) {
        String contactKey = info.getContactInfo();
        contactKey = Utils.maskPhoneNumber(contactKey);
        info.setContactInfo(contactKey);
        return info;
    }


    public Map<String, ContactInfo> getCallMap() {
        return mMapCall;
    }


    public List<String> getDisplayNumberList() {
        return mSetDisplayNumber;
    }


    public Map<String, ContactInfo> getSmsMap() {
        return mMapSms;
    }


    public ContactInfo getVIPToken()
    {
        return mVIPToken;
    }

    public void setId(String id) {
        mId = id;
    }




}
