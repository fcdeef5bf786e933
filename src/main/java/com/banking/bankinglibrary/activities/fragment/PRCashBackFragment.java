/*
 * Shows the selected account's cash-back redemptions from the session's PR user offers container.
 * When that account has no redemptions or a non-positive total, it shows a first-use panel with
 * month names. Otherwise it sorts each redemption into one of three month tables and sums a total
 * for each and for all. The Back key finishes the host activity and opens PRListActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.banking.DateFormatter;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.RedemptionInfo;
import com.banking.bankinglibrary.utils.Utils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class PRCashBackFragment extends OfferFragmentBase {
    /**
     * Builds the placeholder row for a month table that got no amounts. It uses the same row
     * layout as real redemptions, with the "no redemptions" text in the first column.
     */
    public static RelativeLayout createEmptyRow(LayoutInflater layoutInflater) {
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.pr_cashback_table_row, null);
        ((TextView) relativeLayout.findViewById(R.id.textViewColumn1)).setText(Utils.getStringResource(R.string.no_redemptions));
        return relativeLayout;
    }

    /**
     * The Back key closes this screen and opens PRListActivity instead of
     * passing the key to the superclass.
     */
    @Override
    public final boolean onKeyAction(int action, KeyEvent keyEvent) {
        // Back key returns to the offers list
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyAction(action, keyEvent);
        }
        // The current activity is finished before PRListActivity is started, so Back leaves this
        // screen rather than returning to it later.
        finishActivity();
        startActivity(new Intent(this.hostContext, PRListActivity.class));
        // Returning true marks the Back key as handled, so the superclass never sees it.
        return true;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        String previousMonth;
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);
        List list = null;
        // The index is only computed when a container is present; a missing container leaves the
        // list null. The same index selects the account both in the list lookup and in the
        // total-amount check.
        PRUserOffersDataContainer pRUserOffersDataContainer = (PRUserOffersDataContainer) SessionManager.getInstance().getDataContainer(PRUserOffersDataContainer.class.getName());
        int findSelectedAccountIndex = pRUserOffersDataContainer == null ? 0 : OfferFragmentBase.findSelectedAccountIndex(pRUserOffersDataContainer.getList());
        if (!(pRUserOffersDataContainer == null || pRUserOffersDataContainer.getList() == null)) {
            list = ((AccountOfferRedemption) pRUserOffersDataContainer.getList().get(findSelectedAccountIndex)).getRedemptionList();
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewByIdSafe(R.id.relativeLayoutReturnUse);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewByIdSafe(R.id.relativeLayoutFirstUse);
        // The condition short-circuits, so the second container lookup runs only when the list is
        // non-empty. That can only happen when the container was present. An account with
        // redemptions but a total of 0.0 or less still gets the first-use panel.
        if (list == null || list.size() <= 0 || ((AccountOfferRedemption) ((PRUserOffersDataContainer) SessionManager.getInstance().getDataContainer(PRUserOffersDataContainer.class.getName())).getList().get(findSelectedAccountIndex)).getTotalRedemptionAmount() <= 0.0f) {
            ((TextView) findViewByIdSafe(R.id.tvTotalCashBack)).setText(Utils.formatCurrency("0.00"));
            // The first-use panel uses full month names ("MMMM"). The format string takes four
            // arguments in the order previous, current, current, next.
            String currentMonth = DateFormatter.getMonthName(0, "MMMM");
            String nextMonth = DateFormatter.getMonthName(1, "MMMM");
            previousMonth = DateFormatter.getMonthName(-1, "MMMM");
            ((TextView) findViewByIdSafe(R.id.whenWillTVText)).setText(Utils.getFormattedString(R.string.Shop_in_december, previousMonth, currentMonth, currentMonth, nextMonth));
            relativeLayout.setVisibility(View.GONE);
            relativeLayout2.setVisibility(View.VISIBLE);
            return;
        }
        // From here the account has redemptions, so the return-use panel replaces the first-use
        // panel.
        relativeLayout2.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        // Month labels here use the short "MMM" pattern. The month-1 label gets the offset +1
        // name, month-2 the current name, and month-3 the offset −1 name.
        String currentMonth = DateFormatter.getMonthName(0, "MMM");
        String nextMonth = DateFormatter.getMonthName(1, "MMM");
        previousMonth = DateFormatter.getMonthName(-1, "MMM");
        Date date = new Date();
        ((TextView) findViewByIdSafe(R.id.textViewMonth1)).setText(Utils.getFormattedString(R.string.to_be_deposited, nextMonth));
        ((TextView) findViewByIdSafe(R.id.textViewMonth2)).setText(Utils.getFormattedString(R.string.to_be_deposited, currentMonth));
        ((TextView) findViewByIdSafe(R.id.textViewMonth3)).setText(Utils.getFormattedString(R.string.deposited_end_of, previousMonth));
        // The table IDs do not follow month order: tableLayoutMonth2 holds the current month
        // (difference 0), Month1 holds difference 1, and Month3 holds difference −1.
        TableLayout tableLayout = (TableLayout) findViewByIdSafe(R.id.tableLayoutMonth2);
        tableLayout.setShrinkAllColumns(true);
        TableLayout tableLayout2 = (TableLayout) findViewByIdSafe(R.id.tableLayoutMonth1);
        tableLayout2.setShrinkAllColumns(true);
        TableLayout tableLayout3 = (TableLayout) findViewByIdSafe(R.id.tableLayoutMonth3);
        tableLayout3.setShrinkAllColumns(true);
        LayoutInflater inflater = LayoutInflater.from(this.hostContext);
        float totalCashBack = 0.0f;
        float currentMonthTotal = 0.0f;
        float previousMonthTotal = 0.0f;
        float nextMonthTotal = 0.0f;
        for (OfferRedemption offerRedemption : (List<OfferRedemption>) list) {
            List<RedemptionInfo> redemptionInfo = offerRedemption.getRedemptionInfo();
            if (redemptionInfo != null) {
                for (RedemptionInfo redemptionInfo2 : redemptionInfo) {
                    float parseFloat = Float.parseFloat(redemptionInfo2.getRedeemedAmount().trim());
                    try {
                        // A RuntimeException from date parsing or the month calculation is logged,
                        // and that redemption is skipped. The remaining redemptions are still
                        // processed.
                        int monthDifference = DateFormatter.monthsBetween(DateFormatter.parseDate(redemptionInfo2.getPaidDate()), date);
                        // Only redemptions from the previous, current or next month are listed
                        if (Math.abs(monthDifference) < 2) {
                            // The overall total counts only redemptions within one month of now.
                            // For example, differences of −1, 0 and 1 with amounts 2.00, 3.50 and
                            // 1.25 give 6.75, while an amount at difference 2 is left out.
                            totalCashBack += parseFloat;
                            RelativeLayout relativeLayout3 = (RelativeLayout) inflater.inflate(R.layout.pr_cashback_table_row, null);
                            TextView textView = (TextView) relativeLayout3.findViewById(R.id.textViewColumn1);
                            TextView textView2 = (TextView) relativeLayout3.findViewById(R.id.textViewColumn2);
                            textView.setText(offerRedemption.getMerchantName());
                            textView2.setText(Utils.formatCurrency(redemptionInfo2.getRedeemedAmount()));
                            if (monthDifference == 0) {
                                currentMonthTotal += parseFloat;
                                // A row is added only while that month's running total is
                                // non-zero. A first redemption of 0.00 in a month therefore adds
                                // no row, and that month later gets the placeholder instead.
                                if (currentMonthTotal != 0.0f) {
                                    tableLayout.addView(relativeLayout3);
                                }
                            } else if (monthDifference == 1) {
                                nextMonthTotal += parseFloat;
                                if (nextMonthTotal != 0.0f) {
                                    tableLayout2.addView(relativeLayout3);
                                }
                            } else if (monthDifference == -1) {
                                previousMonthTotal += parseFloat;
                                if (previousMonthTotal != 0.0f) {
                                    tableLayout3.addView(relativeLayout3);
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                        Utils.logIfEnabled();
                    }
                }
            }
        }
        // After the loop, any month whose total is exactly 0.0 gets one "no redemptions" row. This
        // includes a month whose amounts cancel out, in which case the placeholder appears under
        // the real rows.
        if (currentMonthTotal == 0.0f) {
            tableLayout.addView(PRCashBackFragment.createEmptyRow(inflater));
        }
        if (nextMonthTotal == 0.0f) {
            tableLayout2.addView(createEmptyRow(inflater));
        }
        if (previousMonthTotal == 0.0f) {
            tableLayout3.addView(createEmptyRow(inflater));
        }
        Utils.formatCurrency("" + totalCashBack);
        Utils.logIfEnabled();
        Utils.formatCurrency("" + currentMonthTotal);
        Utils.logIfEnabled();
        Utils.formatCurrency("" + nextMonthTotal);
        Utils.logIfEnabled();
        ((TextView) findViewByIdSafe(R.id.tvTotalCashBack)).setText(Utils.formatCurrency("" + totalCashBack));
        ((TextView) findViewByIdSafe(R.id.tvTotalMonth2)).setText(Utils.formatCurrency("" + currentMonthTotal));
        ((TextView) findViewByIdSafe(R.id.tvTotalMonth1)).setText(Utils.formatCurrency("" + nextMonthTotal));
        ((TextView) findViewByIdSafe(R.id.tvTotalMonth3)).setText(Utils.formatCurrency("" + previousMonthTotal));
    }

    /**
     * Only delegates to the superclass; all screen setup happens in onActivityCreated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout is inflated without a parent, stored in the view field and returned to the
        // fragment framework, which attaches it.
        this.view = wrapInflater(layoutInflater).inflate(R.layout.pr_cashback_layout, null);
        return this.view;
    }
}
