/*
 * Handles one account row: its nickname can be edited, it can be shown or hidden, and it can be
 * dragged. Every change is written into the shared AccountItem and reported to the controller.
 * While the field has focus, each edit sets validatedName, savingAccountName, isValid and
 * helperText, and updateValidation then styles the input. Losing focus commits savingAccountName
 * as the nickname. accountPref must be assigned before any callback runs.
 */
package app.accountpreferences

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.accounts.touch.DragHelper
import app.error.AccountItem
import app.settings.binding.AccountPrefBinding
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController2
import com.banking.settings.accountpreferences.views.DragAccountImageView
import com.banking.settings.accountpreferences.views.ShowHideAccountImageView

class AccountPrefViewHolder(
    val binding: AccountPrefBinding,
    val controllerListener: AccountPreferencesController2,
    val dragCallback: DragHelper?
) : RecyclerView.ViewHolder(binding.root), TextWatcher, View.OnFocusChangeListener, DragAccountImageView.DownListener, ShowHideAccountImageView.CheckedProvider {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Each call flips accountPref.isVisible, tells the controller and returns the new value, so
     * two calls restore the original state.
     */
    override fun isChecked(): Boolean {
        accountPref.isVisible = !accountPref.isVisible
        controllerListener.onVisibilityToggled(accountPref)
        // The list refresh is posted to the main looper with a 1 ms delay, so it runs after this
        // call has returned.
        Handler(Looper.getMainLooper()).postDelayed(  {
            controllerListener.refreshAccountList(accountPref, VIEW_TYPE, false)
        }, 1L)
        return accountPref.isVisible
    }

    lateinit var accountPref: AccountItem

    override fun afterTextChanged(s: Editable?) {

        // Edits that arrive while the nickname field lacks focus are skipped, so only text typed
        // into the focused field is validated.
        if(!binding.accountNickname.hasFocus()) return

        var nameHasChanged = false


        if(accountPref.validatedName != s.toString()){

                if (s == null || s.isBlank()) {
                    // An empty name falls back to the nickname, or to the original name
                    accountPref.isValid = true
                    accountPref.helperText = ""
                    accountPref.savingAccountName = accountPref.nickname.takeIf { !it.isBlank() } ?: accountPref.originalString
                    accountPref.validatedName = ""
                } else {
                    // For example, "Savings #2" is valid, but "Pay_day" is not, because the
                    // underscore is not an allowed character.
                    accountPref.isValid = s.matches(Regex("^[a-zA-Z0-9 !@#\$%^&*()-.;:,']*\$"))
                    if (!accountPref.isValid) {
                        accountPref.helperText = accountPref.invalidAccountNameText ?: ""
                        accountPref.validatedName = s.toString()
                        // Invalid text is never saved: savingAccountName keeps the current
                        // nickname, so losing focus with "Pay_day" typed restores the old
                        // nickname.
                        accountPref.savingAccountName = accountPref.nickname
                    }else{
                        accountPref.helperText = ""
                        accountPref.validatedName = s.toString()
                        accountPref.savingAccountName = s.toString()
                    }
                }
               nameHasChanged = true


        }



        if(nameHasChanged){
            updateValidation(s)
        }
    }

    /** Puts the cursor at the end of the nickname being edited. */
    fun showEnd() {
        binding.nickname.setSelection(binding.nickname.text?.length ?: 0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}



    /**
     * Pressing the drag handle starts a drag only when a dragCallback was supplied; when it is
     * null, nothing happens.
     */
    override fun onDown() {
        dragCallback?.startDrag(this)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only losing focus matters here: the pending savingAccountName becomes both validatedName
        // and nickname, and the error state is cleared.
        if (!hasFocus) {
            accountPref.isValid = true
            accountPref.helperText = ""
            val newNickname = accountPref.savingAccountName
            accountPref.validatedName = newNickname

            // This must be computed before the assignment on the next line, or it would always be
            // false.
            val hasChanged = accountPref.nickname != newNickname
            accountPref.nickname = newNickname

            controllerListener.onEditingFinished()

            // The field is rewritten with the committed name; isValid is now true and helperText
            // is empty, so the error is switched off.
            binding.accountNickname.setText(accountPref.validatedName)
            binding.accountNicknameInputLayout.error = accountPref.helperText
            binding.accountNicknameInputLayout.isErrorEnabled = !accountPref.isValid
            resetInputStyle()

            // onEditingFinished runs on every focus loss, but the controller hears of a nickname
            // change only when the committed name differs.
            if (hasChanged) {
                controllerListener.onNicknameChanged(accountPref)
            }
        }
    }

    /**
     * Styles the input from the state that afterTextChanged left in accountPref: an invalid name
     * shows helperText as an error, and a valid one shows at most one warning.
     */
    fun updateValidation(string: CharSequence?) {

        val ctx = binding.root.context
        if (!accountPref.isValid) {
            val errorText = accountPref.helperText
            // Restyles only when the error is not already showing the same text, so repeated
            // invalid keystrokes leave the view unchanged.
            if (!binding.accountNicknameInputLayout.isErrorEnabled || errorText != binding.accountNicknameInputLayout.error) {
                binding.accountNicknameInputLayout.error = errorText
                binding.accountNicknameInputLayout.errorContentDescription = errorText
                binding.accountNicknameInputLayout.isErrorEnabled = true
                binding.accountNicknameInputLayout.isHelperTextEnabled = false

                val errorColor = ContextCompat.getColor(ctx, R.color.core_error_color)

                binding.accountNickname.setTextColor(errorColor)
                binding.accountNicknameInputLayout.setBoxBackgroundColor(
                    ContextCompat.getColor(ctx, R.color.core_error_background)
                )
            }
        } else {
            // A blank text for a reached condition falls through to the next check
            val warningText = when {
                (string?.length ?: 0) >= accountPref.allowedAccountNameLength &&
                    !accountPref.reachedMaximunNameText.isNullOrBlank() -> {
                    // With allowedAccountNameLength 30, a 30-character name gets
                    // reachedMaximunNameText, and a 25-character name (above 20) gets
                    // lessThanTenText.
                    accountPref.reachedMaximunNameText
                }

                (string?.length ?: 0) > accountPref.allowedAccountNameLength - 10 &&
                    !accountPref.lessThanTenText.isNullOrBlank() -> {
                    accountPref.lessThanTenText
                }

                // Reached only when no length warning applies: any three digits in a row, as in
                // "Acct 123", select identifyPasswordHtml.
                Regex("[0-9]{3}").containsMatchIn(string.toString()) -> {
                    accountPref.identifyPasswordHtml
                }

                else -> {
                    null
                }
            }

            if (warningText.isNullOrBlank()) {
                resetInputStyle()
                return
            }

            // Restyles only when helper text is off or different; the error is disabled first, so
            // the warning replaces it.
            if (!binding.accountNicknameInputLayout.isHelperTextEnabled ||
                warningText != binding.accountNicknameInputLayout.helperText) {
                binding.accountNicknameInputLayout.isErrorEnabled = false
                binding.accountNicknameInputLayout.isHelperTextEnabled = true

                binding.accountNickname.setTextColor(ContextCompat.getColor(ctx, R.color.core_mid_grey))
                binding.accountNicknameInputLayout.helperText = warningText
                binding.accountNicknameInputLayout.setBoxBackgroundColor(
                    ContextCompat.getColor(ctx, R.color.core_transparent_color)
                )
            }
        }
    }

    /**
     * Turns off both error and helper text and restores grey text on a transparent box;
     * onFocusChange and updateValidation both use it.
     */
    fun resetInputStyle() {
        binding.accountNicknameInputLayout.isErrorEnabled = false
        binding.accountNicknameInputLayout.isHelperTextEnabled = false

        binding.accountNickname.setTextColor(ContextCompat.getColor(binding.root.context, R.color.core_mid_grey))
        binding.accountNicknameInputLayout.setBoxBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.core_transparent_color))
    }

}
