/*
 * Search result whose query and merchants stay null after construction until the caller assigns
 * them.
 */
package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

import java.util.ArrayList;

/**
 * The merchants found for a search text.
 */
public class MerchantSearchResult extends Result {
    public String query;
    public ArrayList<MerchantTag> merchants;

    public MerchantSearchResult() {
        super(BillPayEventType.MERCHANT_SEARCH);
    }
}
