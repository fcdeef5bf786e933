package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The bill pay payees of the user (1008). The payee list shown leaves out hidden payees.
 */
@Root(strict = false)
public class PayeeDataContainer extends BaseDataContainer {
    @ElementList(name = "Payees", required = false)
    private List<Payee> mPayees = new ArrayList<>();

    public List<Payee> getPayeeList() {
        final List<Payee> visible = new ArrayList<>();
        for (Payee payee : mPayees) {
            if (!payee.isHidden()) {
                visible.add(payee);
            }
        }
        return visible;
    }

    public List<Payee> getUnfilteredPayees() {
        return mPayees;
    }

    /**
     * Puts the payee in place of the payee with the same id; an unknown payee is added.
     */
    public void replacePayee(Payee payee) {
        for (int i = 0; i < mPayees.size(); i++) {
            if (mPayees.get(i).getPayeeId() != null && mPayees.get(i).getPayeeId().equals(payee.getPayeeId())) {
                mPayees.set(i, payee);
                return;
            }
        }
        mPayees.add(payee);
    }
}
