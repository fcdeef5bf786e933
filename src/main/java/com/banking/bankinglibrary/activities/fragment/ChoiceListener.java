/*
 * Single-method callback that hands its implementer a LoginFlowFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface ChoiceListener {
    void onChoice(LoginFlowFragment loginFlowFragment);
}
