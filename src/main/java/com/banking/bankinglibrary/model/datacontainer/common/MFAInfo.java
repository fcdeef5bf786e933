package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The second-factor (MFA) state of a sign-in: its type and status, the contacts (destinations) a
 * code can be sent to, and the first-time and TOTP prompt flags.
 */
@Root(name = "MFAInfo", strict = false)
public class MFAInfo implements Serializable {

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "status", required = false)
    private String status;

    @Path("destinations")
    @ElementList(entry = "destination", inline = true, required = false)
    private List<ContactInfo> destinations = new ArrayList<>();

    @Element(name = "isFirstTimeOOBUser", required = false)
    private boolean firstTimeUser;

    @Element(name = "totpPromptEnabled", required = false)
    private boolean totpPromptEnabled;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** Never null: a response without destinations leaves the list empty. */
    public List<ContactInfo> getDestinations() {
        if (destinations == null) {
            destinations = new ArrayList<>();
        }
        return destinations;
    }

    public boolean isFirstTimeUser() {
        return firstTimeUser;
    }

    public void setFirstTimeUser(boolean firstTimeUser) {
        this.firstTimeUser = firstTimeUser;
    }

    public boolean isTotpPromptEnabled() {
        return totpPromptEnabled;
    }

    public void setTotpPromptEnabled(boolean totpPromptEnabled) {
        this.totpPromptEnabled = totpPromptEnabled;
    }
}
