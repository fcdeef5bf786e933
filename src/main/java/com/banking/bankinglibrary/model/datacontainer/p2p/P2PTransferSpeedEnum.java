/*
 * Defines the two transfer speeds a payment can use, each with a display label from string
 * resources, and converts them to and from text by constant name.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Root;

/**
 * Transfer speed enumeration.
 *
 */
@Root(name = "transferSpeedOption", strict = false)
public enum P2PTransferSpeedEnum {

    NEXT_DAY(Utils.getStringResource(R.string.p2p_next_business_day)), STANDARD(Utils.getStringResource(R.string.p2p_3_business_days));

    P2PTransferSpeedEnum(final String transferSpeed) {
        this.transferSpeed = transferSpeed;
    }


    public static P2PTransferSpeedEnum fromValue(String value) {
        // Exact, case-sensitive name match through Enum.valueOf.
        return P2PTransferSpeedEnum.valueOf(value);
    }


    public String value() {
        return name();
    }

    public final String transferSpeed;
}
