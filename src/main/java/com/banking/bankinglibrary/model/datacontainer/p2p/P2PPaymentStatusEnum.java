/*
 * Lists the states a person-to-person payment can be in, each paired with a display description
 * read from string resources. Text converts to and from constants by name through value and
 * fromValue.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Root;

/**
 * Payment status enumeration.
 *
 */
@Root(name = "status", strict = false)
public enum P2PPaymentStatusEnum {

    /**
     * Each description is looked up once, when the enum class is first initialized.
     */
    ON_HOLD(Utils.getStringResource(R.string.p2p_status_on_hold)), PENDING(Utils.getStringResource(R.string.p2p_status_pending)), IN_PROGRESS(Utils.getStringResource(R.string.p2p_status_in_progress)), CANCELLED(Utils.getStringResource(R.string.p2p_status_canceled)), FAILED(Utils.getStringResource(R.string.p2p_status_failed)), STOPPED(Utils.getStringResource(R.string.p2p_status_stopped)), EXPIRED(Utils.getStringResource(R.string.p2p_status_expired)), COMPLETED(Utils.getStringResource(R.string.p2p_status_completed));

    private P2PPaymentStatusEnum(String description) {
        this.description = description;
    }


    public static P2PPaymentStatusEnum fromValue(String value) {
        // Enum.valueOf needs an exact, case-sensitive constant name and throws
        // IllegalArgumentException for anything else.
        return P2PPaymentStatusEnum.valueOf(value);
    }


    public String value() {
        return name();
    }

    public final String description;
}
