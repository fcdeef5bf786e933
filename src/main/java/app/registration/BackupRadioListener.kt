package app.registration

import android.view.View
import android.widget.RadioGroup
import com.banking.obsarix.flow.registration.view.CryptoRegistrationView

/**
 * The backup withholding question of the crypto registration: answering "yes" (subject to backup
 * withholding) shows its warning with the second alert icon; the signup button follows both
 * answers.
 */
internal class BackupRadioListener(private val registrationView: CryptoRegistrationView) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val binding = registrationView.viewBinding
        val warningVisibility = if (checkedId == binding.radioYes2.id) View.VISIBLE else View.GONE
        binding.backupWithholdingWarningText.visibility = warningVisibility
        binding.alertImage2.visibility = warningVisibility
        updateSignupButton(binding)
    }
}
