/*
 * Names app sections with labels that toString returns: BILL_PAY gives "BP", and PUSH_MARKETING
 * gives "Push Marketing".
 */
package com.banking.bankinglibrary.analytics;

public enum  IfsAppSection {
    ACCOUNTS("Accounts"),
    TRANSFERS("Transfers"),
    BILL_PAY("BP"),
    RDC("RDC"),
    PR("PR"),
    MCW("MCW"),
    MOBILE_CASH("MOBILE_CASH"),
    PUSH_MARKETING("Push Marketing");

    private final String section;

    private IfsAppSection(String s) {
        this.section = s;
    }

    public String toString() {
        return this.section;
    }
}
