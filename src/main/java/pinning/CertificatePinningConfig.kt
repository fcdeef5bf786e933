package pinning

import android.net.Uri
import app.security.PinnedTrustManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import javax.net.ssl.X509TrustManager

/**
 * What the certificate transparency checks (CertificateTransparencyHelper and its closures) are
 * set up with: the host names of the app's own services, and the trust manager that checks the
 * servers' chains against the app's pinned keys (R.array.pins).
 */
object CertificatePinningConfig {

    /** Base URLs of the services the app talks to; their hosts are the ones checked. */
    private val serviceBaseUrls = listOf(R.string.base_url, R.string.apigee_base_url)

    /** Host names whose server certificates must be logged (one entry per distinct host). */
    val pinnedHostnames: List<String>
        get() = serviceBaseUrls.mapNotNull { Uri.parse(Utils.getStringResource(it)).host }.distinct()

    /** Made once, on first use (it needs the application context for the pins). */
    val trustManager: X509TrustManager by lazy {
        PinnedTrustManager(Utils.appContext.resources.getStringArray(R.array.pins))
    }
}
