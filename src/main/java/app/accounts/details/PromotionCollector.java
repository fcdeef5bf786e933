/*
 * Acts as a Consumer that copies each HostPromotion it receives into a new domain HostPromotion
 * and appends it to a list supplied by the caller. Each field is read once and any null is
 * replaced by an empty string, so the domain objects never receive null text. The list is the
 * caller's own reference, so the caller sees every addition directly.
 */
package app.accounts.details;

import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Converts each {@link HostPromotion} to the {@link com.di.cmf.accounts.HostPromotion} domain type and adds it
 * to the given list.
 */
public final class PromotionCollector implements Consumer {
    public final AccountDetails owner;
    /**
     * The caller's list, written in place; each accepted element adds exactly one entry.
     */
    public final ArrayList promotions;

    public PromotionCollector(AccountDetails owner, ArrayList promotions) {
        this.owner = owner;
        this.promotions = promotions;
    }

    @Override
    public void accept(Object arg) {
        // Elements are cast to HostPromotion, so any other element type throws ClassCastException.
        HostPromotion hostPromotion = (HostPromotion) arg;

        final String sequenceNumber = hostPromotion.getSequenceNumber();
        final String name = hostPromotion.getName();
        final String type = hostPromotion.getType();
        final String balance = hostPromotion.getBalance();
        final String rate = hostPromotion.getRate();
        final String effectiveDate = hostPromotion.getEffectiveDate();
        final String expiredDate = hostPromotion.getExpiredDate();
        final String terminationDate = hostPromotion.getTerminationDate();

        // The constructor takes the eight values by position, so this argument order must match
        // its parameter order or promotions would be mislabelled.
        final com.di.cmf.accounts.HostPromotion promotion = new com.di.cmf.accounts.HostPromotion(
                sequenceNumber != null ? sequenceNumber : "",
                name != null ? name : "",
                type != null ? type : "",
                balance != null ? balance : "",
                rate != null ? rate : "",
                effectiveDate != null ? effectiveDate : "",
                expiredDate != null ? expiredDate : "",
                terminationDate != null ? terminationDate : "");

        promotions.add(promotion);
    }
}
