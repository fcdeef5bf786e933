package com.banking.bankinglibrary.components;

/**
 * Sections of a list drawn with a pinned header row by {@link SwipeItemDecoration}.
 */
public final class AccountSection {

    private AccountSection() {
    }

    /** Implemented by an adapter whose rows include section headers. */
    public interface ItemTypeProvider {
        boolean isHeaderAt(int position);
    }
}
