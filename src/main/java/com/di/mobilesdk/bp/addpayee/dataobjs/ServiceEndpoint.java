package com.di.mobilesdk.bp.addpayee.dataobjs;

public final class ServiceEndpoint {
    /**
     * Fixed HTTPS addresses built once at class load. url is public and final, so each
     * endpoint's address cannot change afterwards.
     */
    public static final ServiceEndpoint MERCHANT_URL = new ServiceEndpoint("https://qa.billpay.example/payment/v1/realm/0/merchant");
    public static final ServiceEndpoint PAYEE_URL = new ServiceEndpoint("https://qa.billpay.example/payment/v1/realm/0/payee");
    public final String url;

    public ServiceEndpoint(String anUrl) {
        this.url = anUrl;
    }
}
