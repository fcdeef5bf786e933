package databinding;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.components.IFSButton;

/**
 * The views of ebill_enrollment_web_layout: its root, the submit button and the web view showing
 * the payee's enrollment page.
 */
public final class EbillEnrollmentWebLayoutBinding {
    public final RelativeLayout rootView;
    public final IFSButton ebillEnrollmentWebSubmit;
    public final WebView ebillEnrollmentWebView;

    public EbillEnrollmentWebLayoutBinding(RelativeLayout rootView, IFSButton ebillEnrollmentWebSubmit, WebView ebillEnrollmentWebView) {
        this.rootView = rootView;
        this.ebillEnrollmentWebSubmit = ebillEnrollmentWebSubmit;
        this.ebillEnrollmentWebView = ebillEnrollmentWebView;
    }
}
