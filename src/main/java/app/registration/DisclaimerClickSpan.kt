package app.registration

import android.text.style.ClickableSpan
import android.view.View
import app.links.bindLinksWithOptions
import com.banking.obsarix.flow.registration.view.CryptoRegistrationView

/**
 * The "expand" link after the short signup disclaimer: a tap replaces the short text with the
 * full disclaimer (its links bound to the registration view).
 */
internal class DisclaimerClickSpan(private val registrationView: CryptoRegistrationView) : ClickableSpan() {

    override fun onClick(widget: View) {
        val signupDisclaimer = registrationView.viewBinding.signupDisclaimer
        signupDisclaimer.text = registrationView.registrationWidgetModel?.signupDisclaimerLong ?: ""
        signupDisclaimer.bindLinksWithOptions(registrationView)
    }
}
