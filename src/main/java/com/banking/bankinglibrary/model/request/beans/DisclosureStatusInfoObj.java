/*
 * Builds the request (type 1092) that records whether a user accepted or declined a disclosure.
 * The constructor makes a new Disclosure from the given one, then stamps it with "Y" or "N" and
 * the current date. The getters expose that stamped instance, along with its FIID and product-user
 * GUID, to the request layer.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DisclosureStatusInfoObj extends BaseInfoObj {

    private Disclosure mDisclosure;

    public DisclosureStatusInfoObj(Disclosure disclosure, boolean isApproved) {
        setRequestType(1092);
        setLoadingStatusMessageId(R.string.Please_wait);

        // The status and date below are set on this new instance, not on the caller's argument.
        mDisclosure = new Disclosure(disclosure);
        if (isApproved) {
            mDisclosure.setStatus("Y");
        } else {
            mDisclosure.setStatus("N");
        }

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // The pattern gives year, month and day, then the zone offset directly after, such as
        // -0500. Locale.US keeps the digits ASCII on every device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddZ", Locale.US);
        mDisclosure.setForUpdate(sdf.format(date));
    }

    public Disclosure getDisclosure() {
        return mDisclosure;
    }

    public String getFIID() {
        return mDisclosure.getFIID();
    }

    public String getProductUserGUID() {
        return mDisclosure.getProductUserGuid();
    }
}
