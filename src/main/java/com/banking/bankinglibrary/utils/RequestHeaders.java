package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.exceptions.DIException;
import com.intuit.security.SecureVaultException;

import app.banking.AppNames;
import app.banking.DeviceCapabilities;

import app.session.SessionManager;

import vault.CacheCleaner;
import vault.SecureVault;

import auth.AuthorizationHeaderGenerator;

import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * This class contains headers required for https calls to the platform
 *
 */
public final class RequestHeaders {
    /**
     * Base REST API url, read lazily from resources
     */
    public static String baseUrl;

    /**
     * Build and return headers for the requests.
     *
     * @return the hash map of headers to be used
     * @throws UnknownHostException  the unknown host exception
     * @throws GWSecurityException   the GW security exception
     * @throws SecureVaultException  the secure vault exception
     */
    public static HashMap getAuthenticatedHeaders(int method, String mangledUrl) throws UnknownHostException,
            GWSecurityException, SecureVaultException {

        // Signed base headers come first; the payment headers below are added on top and overwrite
        // any key of the same name.
        HashMap headers = buildSignedHeaders(method,mangledUrl);

        headers.put(Utils.getStringResource(R.string.intuit_payment_fiid), Utils.getStringResource(R.string.fiid));
        headers.put(Utils.getStringResource(R.string.intuit_payment_urid), SessionManager.getInstance().productGuid);
        headers.put(Utils.getStringResource(R.string.intuit_payment_cid), SessionManager.getInstance().selectedGuid);
        headers.put(Utils.getStringResource(R.string.intuit_payment_app_token), Utils.getStringResource(R.string.bill_app_token));
        return headers;
    }


    /**
     * Generate headers for SSO call, signed with the SSO signature url.
     *
     * @return the hash map of headers to be used
     * @throws GWSecurityException the GW security exception
     * @throws AppPropertyException the App property exception
     */
    public static HashMap getSsoHeaders()
            throws GWSecurityException, AppPropertyException {

        HashMap headers = new HashMap();
        // keep connection alive
        headers.put("Connection", "Keep-Alive");

        // session info
        if (SessionManager.getInstance().productGuid != null) {
            headers.put("guid", SessionManager.getInstance().productGuid);
        }
        // Using same DIID for both SSO and Authenticated calls, for consistance.
        headers.put("diid", Utils.getStringResource(R.string.fiid));
        headers.put("intuit_offeringid", AppNames.getAppId());
        headers.put("intuit_tid", Utils.generateUuid());
        headers.put("Content-Type", "text/plain");

        // Unlike getSessionHeaders, any failure building the authorization value propagates to the
        // caller instead of being swallowed.
        SecureVault vaultManager = CacheCleaner.getVault(SessionManager.getInstance().pendingUserId);
        String authFingerprint = AuthorizationHeaderGenerator.generate(
                vaultManager.getValue(androidx.media.a_2.M()), vaultManager.getValue(
                        androidx.media.a_2.O()),
                SessionManager.getInstance().oauthToken, SessionManager.getInstance().oauthTokenSecret,
                Utils.getFormattedString(R.string.sso_signature_url,Utils.getStringResource(R.string.fiid),SessionManager.getInstance().productGuid),0);
        headers.put("Authorization", authFingerprint);
        headers.put("user-agent", Utils.buildUserAgent(AppConstants.AppType.MOBILE));
        headers.put("intuit_sessionId", SessionManager.getInstance().pendingRequest);
        return headers;
    }


    /**
     * Generate headers for a session call, including the originating IP,
     * app ids and language. The signed authorization header is added when
     * it can be built.
     *
     * @return the hash map of headers to be used
     *
     */
    public static HashMap getSessionHeaders()  {

        HashMap headers = new HashMap();
        // keep connection alive
        headers.put("Connection", "Keep-Alive");

        // session info
        if (SessionManager.getInstance().productGuid != null) {
            headers.put("guid", SessionManager.getInstance().productGuid);
        }
        String remoteIP = Utils.getLocalIpAddress();

        if (remoteIP != null) {
            headers.put(Utils.getStringResource(R.string.intuit_originatingIp), remoteIP);
        }
        // Using same DIID for both SSO and Authenticated calls, for consistance.
        headers.put("diid", Utils.getStringResource(R.string.fiid));
        headers.put("intuit_tid", Utils.generateUuid());
        headers.put("Content-Type", "text/plain");

        headers.put(Utils.getStringResource(R.string.intuit_appid), AppNames.getAppName());
        headers.put(Utils.getStringResource(R.string.intuit_offeringid), AppNames.getAppId());
        headers.put(Utils.getStringResource(R.string.accept_language),
                Utils.getCurrentLocale().getLanguage());

        SecureVault vaultManager = CacheCleaner.getVault(SessionManager.getInstance().pendingUserId);
        // Failures while signing are only logged, so the headers are still returned, without
        // Authorization, user-agent and session id.
        try {
            String authFingerprint = AuthorizationHeaderGenerator.generate(
                    vaultManager.getValue(androidx.media.a_2.M()), vaultManager.getValue(
                            androidx.media.a_2.O()), SessionManager.getInstance().oauthToken,
                    SessionManager.getInstance().oauthTokenSecret,
                    Utils.getFormattedString(R.string.sso_signature_url,
                            Utils.getStringResource(R.string.fiid),
                            SessionManager.getInstance().productGuid),0);

            headers.put("Authorization", authFingerprint);
            headers.put("user-agent", Utils.buildUserAgent(AppConstants.AppType.MOBILE));
            headers.put("intuit_sessionId", SessionManager.getInstance().pendingRequest);
        }catch (Exception e){
            Utils.logIfEnabled();
        }
        return headers;
    }


    /**
     * Builds the signed headers.
     *
     * @return the hash map of headers
     * @throws UnknownHostException  the unknown host exception
     * @throws GWSecurityException   the GW security exception
     * @throws SecureVaultException  the secure vault exception
     */
    public static HashMap buildSignedHeaders(int method, String mangledUrl) throws UnknownHostException,
            GWSecurityException, SecureVaultException {

        // baseUrl is filled lazily on first use and shared by buildUrl; it is static and not
        // synchronized.
        if (baseUrl == null) {
            baseUrl = Utils.getStringResource(R.string.base_url);
        }
        HashMap headers = new HashMap();

        try {
            headers.put(Utils.getStringResource(R.string.intuit_tid), Utils.generateUuid());
            headers.put(Utils.getStringResource(R.string.intuit_appid), AppNames.getAppName());
            headers.put(Utils.getStringResource(R.string.intuit_offeringid), AppNames.getAppId());
            headers.put(Utils.getStringResource(R.string.clientAppCode), DeviceCapabilities.isTablet() ? "ANDRDTBL" : "ANDRD");

            headers.put(Utils.getStringResource(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));

            // The originating IP header is sent only when the base url is not https; without a
            // local IP address the call fails with UnknownHostException.
            if (!baseUrl.startsWith("https")) {
                String ipAddress = Utils.getLocalIpAddress();
                if (ipAddress == null) {
                    throw new UnknownHostException();
                }

                headers.put(Utils.getStringResource(R.string.intuit_originatingIp), ipAddress);
            }
        } catch (DIException e) {
            Utils.logIfEnabled();
        }

        // user info
        if (TextUtils.isEmpty(mangledUrl)) {
            throw new GWSecurityException("Missing method input parameters");
        }
        mangledUrl = baseUrl + mangledUrl;

        SessionManager sessionManager = SessionManager.getInstance();
        // Anonymous requests get no session or authorization headers, only the basic ones above.
        if (sessionManager.loggedIn) {
            // Business headers are added only when a TIN account is selected; this expects
            // businessCustomer and the customer data container to be present.
            if (sessionManager.tinAccountSelected) {
                FICustomerDataContainer dataContainer = (FICustomerDataContainer) sessionManager.getDataContainer(FICustomerDataContainer.class.getName());
                headers.put("di_bb_companyid", sessionManager.businessCustomer.getCompanyId());
                headers.put("intuit_ifs_usertype", sessionManager.businessCustomer.getRole());
                headers.put("di_segmentid", dataContainer.getSegmentId());
                headers.put("intuit_authid", sessionManager.tinGuid);
            }
            headers.put(Utils.getStringResource(R.string.intuit_seesionId), sessionManager.pendingRequest);

            SecureVault vaultManager = CacheCleaner.getVault(SessionManager.getInstance().pendingUserId);

            // Signing reads stored values from the vault, so a closed vault aborts the request
            // rather than sending an unsigned one.
            if (!vaultManager.isOpen()) {
                throw new SecureVaultException("Secure Vault Not Open", null);
            }
            // The HTTP method value is part of the signature, unlike the SSO and session headers,
            // which pass 0.
            String authFingerprint = AuthorizationHeaderGenerator.generate(
                    vaultManager.getValue(androidx.media.a_2.M()),
                    vaultManager.getValue(androidx.media.a_2.O()),
                    sessionManager.oauthToken,
                    sessionManager.oauthTokenSecret,
                    mangledUrl, method);

            headers.put(Utils.getStringResource(R.string.authorization), authFingerprint);
        }
        return headers;
    }
    /**
     * Constructs the full url.
     *
     * @param relativeUrl
     *            the relative url
     * @return the string
     */
    public static String buildUrl(String relativeUrl) {
        // Initialises baseUrl the same way as buildSignedHeaders, so either call may come first.
        if (baseUrl == null) {
            baseUrl = Utils.getStringResource(R.string.base_url);
        }
        return baseUrl + relativeUrl;
    }

}
