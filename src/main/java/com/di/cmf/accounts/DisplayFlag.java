/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

/** Where an account may be shown or used. */
public final class DisplayFlag {
    private final boolean summary;
    private final boolean history;
    private final boolean details;
    private final boolean transferTo;
    private final boolean transferFrom;

    public DisplayFlag(boolean summary, boolean history, boolean details, boolean transferTo, boolean transferFrom) {
        this.summary = summary;
        this.history = history;
        this.details = details;
        this.transferTo = transferTo;
        this.transferFrom = transferFrom;
    }

    public boolean isSummary() {
        return summary;
    }

    public boolean isHistory() {
        return history;
    }

    public boolean isDetails() {
        return details;
    }

    public boolean isTransferTo() {
        return transferTo;
    }

    public boolean isTransferFrom() {
        return transferFrom;
    }
}
