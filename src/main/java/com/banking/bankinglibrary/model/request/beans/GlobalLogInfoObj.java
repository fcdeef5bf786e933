/*
 * Carries one analytics event for request type 1094, which Simple XML writes as an event element.
 * The constructor fills in the app version, and callers set the other fields through the setters
 * before the object is sent. Optional fields left null are left out of the XML.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets reading skip unknown child elements instead of failing.
 */
@Root(name = "event", strict = false)
public class GlobalLogInfoObj extends BaseInfoObj {

    @Element(name = "appVersion")
    private String appVersion;

    /**
     * This element and featureName and eventId are required and get no value here. Callers must
     * set them before serialization, because Simple XML rejects a null required element.
     */
    @Element(name = "locale")
    private String locale;

    @Element(name = "featureName")
    private String featureName;

    @Element(name = "eventId")
    private String eventId;

    /**
     * Being a primitive, this field is always written, and it is false unless setSuccess is
     * called.
     */
    @Element(name = "success")
    private boolean success;

    @Element(name = "action", required = false)
    private String action;

    @Element(name = "linkName", required = false)
    private String linkName;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "landingPage", required = false)
    private String landingPage;

    @Element(name = "message", required = false)
    private String message;

    /**
     * The app version is read once, at construction. To change it afterwards, call setAppVersion.
     */
    public GlobalLogInfoObj() {
        setRequestType(1094);
        setAppVersion(Utils.getAppVersionName());
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getAction() {
        return action;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getEventId() {
        return eventId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLocale() {
        return locale;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
