/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

/** An account ready for display: name, holder, number and its attribute groups. */
public final class NativeAccount {
    private final String name;
    private final String accountHolder;
    private final String accountNumber;
    private final boolean accountPastDue;
    private final NativeAccountAttributes summaryAttributes;
    private final NativeAccountAttributes additionalAttributes;
    private final NativeHostPromotions hostPromotions;

    public NativeAccount(String name, String accountHolder, String accountNumber, boolean accountPastDue,
                         NativeAccountAttributes summaryAttributes, NativeAccountAttributes additionalAttributes,
                         NativeHostPromotions hostPromotions) {
        this.name = name;
        this.accountHolder = accountHolder;
        this.accountNumber = accountNumber;
        this.accountPastDue = accountPastDue;
        this.summaryAttributes = summaryAttributes;
        this.additionalAttributes = additionalAttributes;
        this.hostPromotions = hostPromotions;
    }

    public String getName() {
        return name;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean getIsAccountPastDue() {
        return accountPastDue;
    }

    public NativeAccountAttributes getSummaryAttributes() {
        return summaryAttributes;
    }

    public NativeAccountAttributes getAdditionalAttributes() {
        return additionalAttributes;
    }

    public NativeHostPromotions getHostPromotions() {
        return hostPromotions;
    }
}
