package app.registration

import android.view.View
import android.widget.RadioGroup
import app.ui.bindings.RegistrationBinding
import com.banking.obsarix.flow.registration.view.CryptoRegistrationView

/**
 * The age question of the crypto registration: answering "no" (under age) shows the age warning
 * with its alert icon; the signup button follows both answers.
 */
internal class AgeRadioListener(private val registrationView: CryptoRegistrationView) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val binding = registrationView.viewBinding
        val warningVisibility = if (checkedId == binding.radioNo.id) View.VISIBLE else View.GONE
        binding.ageWarningText.visibility = warningVisibility
        binding.alertImage.visibility = warningVisibility
        updateSignupButton(binding)
    }
}

/**
 * Signup is possible only when the user is of age ("yes" to the age question) and not subject to
 * backup withholding ("no" to the backup withholding question).
 */
internal fun updateSignupButton(binding: RegistrationBinding) {
    if (binding.radioYes.isChecked && binding.radioNo2.isChecked) {
        binding.acceptButton.enable()
    } else {
        binding.acceptButton.disable()
    }
}
