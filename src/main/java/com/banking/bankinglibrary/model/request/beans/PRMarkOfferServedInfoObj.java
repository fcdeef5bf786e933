/*
 * Request body (type 1055) that reports offers as served, which Simple XML writes as an Offers
 * root in the ns17 namespace. The caller sets the account id and passes OfferRedemption items to
 * setOffers. setOffers copies each item's id and checksum into an inline list of offer elements.
 * That list sits beside a servedChannel element holding the app name.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AppNames;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Declares every prefix on the root, so the ns17 prefix in the root name resolves when writing.
 */
@NamespaceList({
        @Namespace(reference = "http://schema.banking.example/fs/common/v2", prefix = "ns"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/fiCustomer/v2", prefix = "ns2"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/notification/v2", prefix = "ns3"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/challengeQuestionInfo/v2", prefix = "ns4"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/account/v2", prefix = "ns5"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/accountTransaction/v2", prefix = "ns6"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/formattedAccountNumber/v2", prefix = "ns7"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/fundingAccount/v2", prefix = "ns8"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/dbViewFICustomer/v1", prefix = "ns9"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/accountOffer/v2", prefix = "ns10"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/userOffer/v2", prefix = "ns11"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/image/v2", prefix = "ns12"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/prAccountInfo/v2", prefix = "ns13"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/sampleAccountFile/v1", prefix = "ns14"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/uploadAccountStatus/v1", prefix = "ns15"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/report/v1", prefix = "ns16"),
        @Namespace(reference = "http://schema.banking.example/domain/banking/offer/v3", prefix = "ns17")
})
@Root(name = "ns17:Offers", strict = false)
public class PRMarkOfferServedInfoObj extends BaseInfoObj {

    // Same reference as the ns17 entry above. The fields and Offer use it so that all their
    // elements share that namespace.
    private static final String NS17 =
            "http://schema.banking.example/domain/banking/offer/v3";

    // This field has no annotation, so it is not written into the XML. It is kept for the request
    // layer through getCbsAccountId.
    private String mCbsAccountId;

    // Set once per instance from the app name when the object is built.
    @Element(name = "servedChannel")
    @Namespace(reference = NS17)
    private String mServedChannel = AppNames.getAppName();

    // inline = true writes each item as a sibling offer element, with no wrapping list element.
    // required = false allows the list to be empty.
    @ElementList(required = false,
            inline = true,
            entry = "offer")
    private List<Offer> mOffers;

    public PRMarkOfferServedInfoObj() {
        this.setRequestType(1055);
        // Created here so that setOffers can append without a null check.
        mOffers = new ArrayList<>(); // Create the collection
        setLoadingStatusMessageId(R.string.Adding_Offer_To_Debit_Card);
    }

    public String getCbsAccountId() {
        return mCbsAccountId;
    }

    // The value is returned by getCbsAccountId.
    public void setAccountId(String accountId) {
        Utils.logIfEnabled();
        mCbsAccountId = accountId;
    }

    // Appends rather than replaces, so a second call adds to the offers already held, and a null
    // list changes nothing. For example, two calls with two items each leave four offer elements.
    public void setOffers(List<OfferRedemption> indexedOffers) {
        if (indexedOffers != null) {
            // Convert OfferRedemption collection to internal Offer collection
            for (OfferRedemption o : indexedOffers) {
                mOffers.add(new Offer(o.getId(), o.getCheckSum()));
            }
        }
    }

    @Root(name = "offer", strict = false)
    @Namespace(reference = NS17)
    public static class Offer {

        @Element(name = "id", required = false)
        @Namespace(reference = NS17)
        private String mId;

        @Element(name = "checksum", required = false)
        @Namespace(reference = NS17)
        private String mCheckSum;

        public Offer(@Element(name = "id") String id,
                     @Element(name = "checksum") String checkSum) {
            mId = id;
            mCheckSum = checkSum;
        }
    }
}
