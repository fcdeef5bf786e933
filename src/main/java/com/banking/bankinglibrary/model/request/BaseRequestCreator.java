/*
 * Abstract base for building one HTTP call to the banking back end. A subclass constructor picks
 * the method type, a caller stores the request's info object with setBaseInfoObj, and the sender
 * then asks the subclass for the URL, body, headers and response handler, which usually read that
 * info object. The base keeps the shared pieces: one static Simple XML serializer that turns beans
 * into UTF-8 strings with an XML prolog, the base URL and content type set in the constructor, and
 * a map of common headers. Request kinds and HTTP methods are plain int codes, compared by value
 * as in BillPayEBillRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.banking.AppNames;
import app.banking.DeviceCapabilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

import api.responses.BaseResponseHandler;

public abstract class BaseRequestCreator {

    /**
     * Request type codes live in the info object and come back through getRequestType;
     * BillPayEBillRequest compares against one of them to pick a handler. The values shown are
     * distinct but not contiguous (1010 and 1030 are skipped, 1073 sits after 1074, and some codes
     * are in the 2000 range), so check a new code against the whole list, not just the last entry.
     */
    public static final int REQUEST_LOGIN = 1001;
    public static final int REQUEST_ACCOUNT_DETAILS = 1002;
    public static final int REQUEST_TRANSACTION_HISTORY = 1003;
    public static final int REQUEST_LOCATION_DETAILS = 1004;
    public static final int REQUEST_TRANSFER_MONEY = 1005;
    public static final int REQUEST_LOGOUT = 1006;
    public static final int REQUEST_FUNDINGACC = 1007;
    public static final int REQUEST_GET_PAYEES = 1008;
    public static final int REQUEST_GET_SCHEDULED_BILL = 1009;
    public static final int REQUEST_CANCEL_PAYMENT = 1011;
    public static final int REQUEST_ACTIVATE_APP = 1012;
    public static final int REQUEST_GET_ACCESS_TOKEN = 1013;
    public static final int REQUEST_RDC_REGISTRATION = 1014;
    public static final int REQUEST_RDC_ACCEPT_REGISTRATION = 1015;
    public static final int REQUEST_RDC_FRONT_IMAGE_PROCESS = 1016;
    public static final int REQUEST_RDC_DEPOSIT_CHECK_PROCESS = 1017;
    public static final int REQUEST_REGDD = 1018;
    public static final int REQUEST_SCHEDULE_PAYMENT = 1019;
    public static final int REQUEST_PR_GET_USER_OFFERS = 1020;
    public static final int REQUEST_PR_ACTIVATE_OFFERS = 1021;
    public static final int REQUEST_SECURE_CONFIG = 1022;
    public static final int REQUEST_UNSECURE_CONFIG = 1023;
    public static final int REQUEST_CHECK_IMAGE = 1024;
    public static final int REQUEST_GET_AUTH_TOKEN = 1025;
    public static final int REQUEST_INIT_OOB_UPDATE_CHANNEL = 1026;
    public static final int REQUEST_INIT_OOB = 1027;
    public static final int REQUEST_CLIENT_CREDENTIAL = 1028;
    public static final int REQUEST_BILLPAY_USERID = 1029;
    public static final int REQUEST_BILLPAY_BUSINESS_DATES = 1031;
    public static final int REQUEST_P2P_USER = 1032;
    public static final int REQUEST_P2P_FI = 1033;
    public static final int REQUEST_P2P_ACCOUNTS = 1034;
    public static final int REQUEST_P2P_CONTACTS = 1035;
    public static final int REQUEST_P2P_PAYMENTS = 1036;
    public static final int REQUEST_P2P_POST_PAYMENT = 1037;
    public static final int REQUEST_P2P_CALCULATE_FEE = 1038;
    public static final int REQUEST_P2P_POST_CONTACT = 1039;
    public static final int REQUEST_P2P_PUT_CONTACT = 1040;
    public static final int REQUEST_P2P_CANCEL_PAYMENT = 1041;
    public static final int REQUEST_BILLPAY_DATA_CHANGE = 1042;
    public static final int REQUEST_P2P_DATA_CHANGE = 1043;
    public static final int REQUEST_MESSAGES = 1044;
    public static final int REQUEST_OVERPAYMENT_TEST_TRANSFER_MONEY = 1045;
    public static final int REQUEST_FICUSTOMER = 1046;
    public static final int REQUEST_OOB_DESTINATIONS = 1047;
    public static final int REQUEST_INIT_OOB_HIGH_RISK = 1048;
    public static final int REQUEST_VERIFY_OOB_HIGH_RISK = 1049;
    public static final int REQUEST_FICUSTOMER_DISCLOSURE = 1050;
    public static final int REQUEST_RDC_CHECK_HISTORY = 1051;
    public static final int REQUEST_RDC_GET_IMAGE = 1052;
    public static final int REQUEST_P2P_POST_CONTINUE_PAYMENT = 1053;
    public static final int REQUEST_P2P_POST_FAIL_PAYMENT = 1054;
    public static final int REQUEST_PR_MARK_OFFERS_SERVED = 1055;
    public static final int REQUEST_P2P_USER_RISK_STATUS = 1056;
    public static final int REQUEST_CHANGE_PASSWORD = 1057;
    public static final int REQUEST_ALTERNATE_CREDENTIALS = 1058;
    public static final int REQUEST_GET_AUTH_TOKEN_ALTERNATE = 1059;
    public static final int REQUEST_ALTERNATE_CREDENTIALS_DELETE = 1060;
    public static final int REQUEST_INTRA_FI_RECIPIENTS = 1061;
    public static final int REQUEST_INTRA_FI_RECIPIENT = 1062;
    public static final int REQUEST_DELETE_INTRA_FI_RECIPIENT = 1063;
    public static final int REQUEST_INTRA_FI_TRANSFER_MONEY = 1064;
    public static final int REQUEST_FEE_TEST_TRANSFER_MONEY = 1065;
    public static final int REQUEST_INTRA_FI_FEE_TEST_TRANSFER_MONEY = 1066;
    public static final int REQUEST_GET_SCHEDULED_TRANSFERS = 1067;
    public static final int REQUEST_SRT_SUBMIT_SUBSCRIPTION = 1068;
    public static final int REQUEST_DELETE_SCHEDULED_TRANSFER = 1069;
    public static final int REQUEST_OAUTH2_TOKEN_EXCHANGE = 1070;
    public static final int REQUEST_INITIATE_MCW_INTERACTION = 1071;
    public static final int REQUEST_ESIGN_DISCLOSURE = 1074;
    public static final int REQUEST_CLEAR_CACHE_ACCOUNT = 1073;
    public static final int REQUEST_BILL_PAY_PAYEE_HISTORY = 1075;
    public static final int REQUEST_BILL_PAY_GET_EBILL = 1076;
    public static final int REQUEST_BILL_PAY_EBILL_ENROLLMENT = 1077;
    public static final int REQUEST_DELETE_BILL_PAY_PAYEE = 1078;
    public static final int REQUEST_BILL_PAY_EBILLS = 1079;
    public static final int REQUEST_BILL_PAY_VIEW_EBILL = 1080;
    public static final int REQUEST_BILL_PAY_STOP_EBILL = 1081;
    public static final int REQUEST_PAYMENT_RULES_PAYEE = 1082;
    public static final int REQUEST_GET_BILL_PAY_PAYEE = 1083;
    public static final int REQUEST_DELETE_PAYMENT_RULES_PAYEE = 1084;
    public static final int REQUEST_BILL_PAY_UNPAID_EBILLS = 1085;
    public static final int REQUEST_BILL_PAY_SUBMIT_PAYMENT_RULE = 1086;
    public static final int REQUEST_BILL_PAY_DELETE_PAYMENT_RULE = 1087;
    public static final int REQUEST_BILL_PAY_UPDATE_PAYEE = 1088;
    public static final int REQUEST_BILL_PAY_FILE_EBILL = 1089;
    public static final int REQUEST_BILL_PAY_EXPEDITED_OPTIONS = 1090;
    public static final int REQUEST_GET_PAYMENT = 1091;
    public static final int REQUEST_DISCLOSURE_STATUS = 1092;
    public static final int REQUEST_EDIT_BILL_PAYMENT = 1093;
    public static final int REQUEST_GLOBAL_LOG = 1094;
    public static final int REQUEST_MESSAGES_OPT_OUT = 1095;
    public static final int REQUEST_MESSAGES_LOGOUT = 1096;
    public static final int REQUEST_RECEIPTS_GET_INTEGRATION_USER = 1097;
    public static final int REQUEST_RECEIPTS_GET_INTEGRATION_USER_TOKEN = 1098;
    public static final int REQUEST_RECEIPTS_LOG_RECEIPT_ID = 1099;
    public static final int REQUEST_BILL_PAY_DISCLOSURES = 1100;
    public static final int REQUEST_BILL_PAY_ACCEPT_DISCLOSURE = 1101;
    public static final int REQUEST_DEPOSIT_SLIP_IMAGE = 1102;
    public static final int REQUEST_BIZCUSTOMER = 1103;
    public static final int REQUEST_TIN_ACCOUNTS = 1104;
    public static final int REQUEST_TIN_ACCOUNT_ENTITLEMENTS = 1105;
    public static final int REQUEST_ON_DOT_SESSION = 1106;
    public static final int REQUEST_ZELLE_TOKEN = 1113;
    public static final int REQUEST_BIZ_APPROVAL_COUNT = 2012;
    public static final int REQUEST_BIZ_PAYMENT_APPROVALS = 2021;
    public static final int REQUEST_BIZ_APPROVAL_DECLINE = 2022;
    public static final int REQUEST_BIZ_TOKEN_ENFORCEMENT = 2023;
    public static final int REQUEST_BIZ_VERIFY_OTP = 2024;
    public static final int REQUEST_RDC_ALVETEC_GET_REMOTE_DEPOSITS = 2025;
    public static final int REQUEST_EXISTING_ALTERNATE_CREDENTIALS = 1114;

    public static final int REQUEST_USER_RESET_PASSWORD = 2015;
    public static final int REQUEST_USER_UNLOCK = 2016;
    public static final int REQUEST_USER_ACCESS_CODE = 2017;
    public static final int REQUEST_USER_ACCESS = 2018;
    public static final int REQUEST_USER_ACCESS_UNHOLD = 2019;
    public static final int REQUEST_USER_ACCESS_HOLD = 2020;

    /**
     * HTTP method codes passed to setMethodType by subclass constructors; an instance that never
     * calls it keeps the int default 0, which matches none of them.
     */
    public static final int REQUEST_METHOD_POST = 1;
    public static final int REQUEST_METHOD_GET = 2;
    public static final int REQUEST_METHOD_DELETE = 3;
    public static final int REQUEST_METHOD_PUT = 4;
    /**
     * One serializer shared by all instances and all three serialize overloads, built once in the
     * static block below.
     */
    private static Serializer sSerializer = null;
    public static final String CONTENT_TYPE_XML = "application/xml";
    public static final String CONTENT_TYPE_JSON = "application/json";

    protected static final String CONTENT_TYPE_TEXT = "text/plain";
    /**
     * Read from a string resource in the constructor; subclasses append their path to it, and
     * getCommonHeaders checks its scheme.
     */
    protected String mStrBaseUrl;

    private static final int NETWORK_TIMEOUT = 90000;

    private int mIntMethodType;
    /**
     * Must be set through setBaseInfoObj before getRequestType, getRequestId or any subclass
     * getURL or getRequestBody runs, since they dereference it and subclasses cast it to their own
     * bean type.
     */
    protected BaseInfoObj mBaseInfoObj;

    /**
     * When true, getCommonHeaders leaves out the generated UUID header.
     */
    protected boolean isEpoxyRequest;
    /**
     * Always holds the value given to setContentType plus the charset suffix, never the bare type.
     */
    private String mContentType;

    /**
     * Starts true; read by getErrorNotificationFlag and changed by sendErrorNotification.
     */
    private boolean mIsInvokeHandlerAfterSuccess = true;

    /**
     * Stays 0 until setLoadingStatusMessageId is called.
     */
    private int mIntLoadingStatusMessageId;

    public static final String MOBILE_APP_REQUEST_CHANNEL = "MOBILE_APP";

    static {
        // Every serialized body starts with this prolog, which declares UTF-8 to match how
        // StringOutputStream decodes the bytes.
        Format format = new Format("<?xml version='1.0' encoding= 'UTF-8' standalone='yes' ?>");
        sSerializer = new Persister(format);
    }


    /**
     * Writes the bean through the shared Persister into a fresh byte buffer, then decodes the
     * buffer as a string. Java picks the overload from the static type of the argument, but all
     * three do the same thing.
     */
    public String serialize(BaseInfoObj baseInfoObj) throws Exception {
        StringOutputStream stringOutputStream = new StringOutputStream();
        sSerializer.write(baseInfoObj, stringOutputStream);
        return stringOutputStream.getString();
    }


    /**
     * Used by subclasses whose body is a data container taken from the info object, such as the
     * disclosure and e-bill requests.
     */
    public String serialize(BaseDataContainer baseInfoObj) throws Exception {
        StringOutputStream stringOutputStream = new StringOutputStream();
        sSerializer.write(baseInfoObj, stringOutputStream);
        return stringOutputStream.getString();
    }

    /**
     * Same again for any other Simple XML bean sent as the whole body (a payee, a payment rule, an
     * e-bill enrollment).
     */
    public String serialize(Object bean) throws Exception {
        StringOutputStream stringOutputStream = new StringOutputStream();
        sSerializer.write(bean, stringOutputStream);
        return stringOutputStream.getString();
    }

    /**
     * Collects the written bytes and decodes them as UTF-8, matching the declared encoding.
     */
    public static class StringOutputStream extends OutputStream {
        /**
         * Bytes are buffered and decoded only in getString, so a multi-byte UTF-8 character
         * written one byte at a time is never split.
         */
        private ByteArrayOutputStream mBuilder = new ByteArrayOutputStream();

        /**
         * Private, so although the class is public, only code inside BaseRequestCreator can create
         * one.
         */
        private StringOutputStream() {
        }

        @Override
        public void write(int b) throws IOException {
            mBuilder.write(b);
        }

        public String getString() {
            // Decodes the whole buffer each time, so calling it twice returns the same text.
            return new String(mBuilder.toByteArray(), Charset.forName("UTF-8"));
        }
    }

    /**
     * Sets defaults only; the subclass constructor then calls setMethodType, and the info object
     * must still be supplied separately.
     */
    public BaseRequestCreator() {
        mStrBaseUrl = Utils.getStringResource(R.string.base_url);
        setContentType(CONTENT_TYPE_XML);
    }

    public abstract String getURL();

    public String getURLBase() {
        return mStrBaseUrl;
    }


    public abstract String getRequestBody() throws Exception;

    public abstract Map<String, String> getRequestHeaders()
            throws UnknownHostException, GWSecurityException, SecureVaultException;

    public int getNetworkTimeout() {
        return NETWORK_TIMEOUT;
    }

    /**
     * Reads from the info object, so it throws NullPointerException if setBaseInfoObj has not been
     * called.
     */
    public int getRequestType() {
        return mBaseInfoObj.getRequestType();
    }



    public long getRequestId() {
        return mBaseInfoObj.getRequestId();
    }

    /**
     * The subclasses shown ignore responseString and return a new handler on each call.
     */
    public abstract BaseResponseHandler getResponseHandler(String responseString);

    public int getMethodType() {
        return mIntMethodType;
    }

    /*
     * All child classes need to call method to set the parent
     */
    public void setMethodType(int intMethodType) {
        // Expected to be one of the REQUEST_METHOD_* codes.
        mIntMethodType = intMethodType;
    }


    public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
        mBaseInfoObj = baseInfoObj;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        // For example, setContentType(CONTENT_TYPE_JSON) stores "application/json; charset=UTF-8".
        // A value that already has a charset gets a second one.
        mContentType = contentType + "; charset=UTF-8";
    }


    public boolean isEpoxyRequest() {
        return isEpoxyRequest;
    }

    public void setEpoxyRequest(boolean isEpoxyRequest) {
        this.isEpoxyRequest = isEpoxyRequest;

    }

    /**
     * Builds a new map on each call, and header names come from string resources. It throws
     * UnknownHostException when a local IP address is needed but cannot be found.
     */
    public Map<String, String> getCommonHeaders()
            throws UnknownHostException {
        Map<String, String> headers = new HashMap<>();

        // A fresh UUID per call, so two calls give two different transaction ids.
        if (!isEpoxyRequest()) {
            headers.put(Utils.getStringResource(R.string.intuit_tid), Utils
                    .generateUuid());
        }
        headers.put(Utils.getStringResource(R.string.intuit_appid), AppNames
                .getAppName());
        headers.put(Utils.getStringResource(R.string.intuit_offeringid), AppNames.getAppId());
        // Tablets report "ANDRDTBL", all other devices "ANDRD".
        headers.put(Utils.getStringResource(R.string.clientAppCode), DeviceCapabilities.isTablet() ? "ANDRDTBL" : "ANDRD");

        String acceptLanguageStringResourceName = Utils.getStringResource(R.string.accept_language);
        String language = Utils.getLocale().getLanguage();
        // Chinese becomes "zh-Hant" whatever the region. Other languages pass through as the
        // locale's language code, for example "en".
        if ("zh".equalsIgnoreCase(language)) {
            language = "zh-Hant";
        }
        headers.put(acceptLanguageStringResourceName, language);

        // The originating IP header is added only for a base URL that does not begin with
        // lowercase "https". If no local address is found, the call throws instead of sending the
        // header without a value.
        if (!mStrBaseUrl.startsWith("https")) {
            String ipAddr = Utils.getLocalIpAddress();

            if (ipAddr != null) {
                headers.put(Utils.getStringResource(R.string.intuit_originatingIp), ipAddr);
            } else {
                throw new UnknownHostException();
            }
        }
        return headers;
    }

    /**
     * Looked up on each call from a resource that is separate from the one used by
     * getTidHeaderName.
     */
    public String getTransactionIdHeaderName() {
        return Utils
                .getStringResource(R.string.transactionId);
    }

    public String getTidHeaderName() {
        return Utils.getStringResource(R.string.intuit_tid);
    }

    public boolean getErrorNotificationFlag() {
        // Returns the same field that sendErrorNotification sets, true unless changed.
        return mIsInvokeHandlerAfterSuccess;

    }

    /**
     * Despite its name, this only stores the flag; nothing is sent here.
     */
    public void sendErrorNotification(boolean shouldInvokeHandlerAfterSuccess) {
        mIsInvokeHandlerAfterSuccess = shouldInvokeHandlerAfterSuccess;
    }

    public int getLoadingStatusMessageId() {
        return mIntLoadingStatusMessageId;
    }

    public void setLoadingStatusMessageId(int id) {
        mIntLoadingStatusMessageId = id;
    }


}
