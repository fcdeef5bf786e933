/*
 * Shows a non-cancelable dialog with an icon, title, summary, subtext and up to two buttons, all
 * read from a Bundle that newInstance fills, while the listener and button style action are passed
 * as plain fields. onCreateView inflates the binding and clears the window background.
 * onViewCreated then calls bindDialogContent to read the Bundle back and fill the views, and
 * onStart makes the window full width. Text views are wired through addLinksAndActions with this
 * fragment as ConfirmListener, so link actions reach openLink and go on to the listener as
 * messages. Subclasses can override bindDialogContent to fill the same views another way.
 */
package app.callbacks

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.activities.fragment.ActionClickListener
import com.banking.bankinglibrary.activities.fragment.DialogActionClickListener2
import com.banking.core.databinding.DialogBinding
import com.banking.core.ui.dialogs.IconDrawableType
import compat.PermissionCompat
import app.links.ConfirmListener
import app.links.DialogAction
import app.links.addLinksAndActions

/**
 * A class defines an alert dialog consisting of title, description, and a confirmation action.
 * Optionally there can be a cancel action too.
 */
open class AlertDialogFragment : DialogFragment(), ConfirmListener {
    /**
     * Read back from arguments in bindDialogContent, so it stays DEFAULT_VALUE2 until the view has
     * been bound.
     */
    @JvmField
    var dialogId = DEFAULT_VALUE2

    /**
     * Set only by the factories and not kept in arguments, so it is null on an instance built any
     * other way, and openLink then drops the message.
     */
    @JvmField
    var listener: ResponseCallback? = null
    /**
     * Style provider for the buttons; when it is null the buttons keep their layout styling. Like
     * listener, it lives only in this field.
     */
    @JvmField
    var action: DialogAction? = null
    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    lateinit var viewBinding: DialogBinding

    companion object Factory {
        const val DEFAULT_VALUE2 = 0


        /**
         * Packs every display value into arguments under keys that bindDialogContent reads back as
         * the same literal strings, so renaming a key on one side breaks the other. A null title,
         * summary, subtext or primary text is stored as an empty string. A null icon value or
         * secondary text leaves its key out, which makes bindDialogContent hide or skip that part.
         */
        @JvmStatic
        fun newInstance(
            dialogId: Int = 0,
            listener: ResponseCallback,
            type: IconDrawableType? = null,
            @DrawableRes iconResourceId: Int? = null,
            @DimenRes iconSizeResourceId: Int? = null,
            title: String? = null,
            summary: String? = null,
            subtext: String? = null,
            primaryButtonText: String? = null,
            action: DialogAction? = null,
            secondaryButtonText: String? = null
        ): AlertDialogFragment {
            val keyDialogId = "KEY_DIALOG_ID"
            val keyIconId = "KEY_ICON_ID"
            val keyCustomIconResId = "KEY_CUSTOM_ICON_RES_ID"
            val keyCustomIconSizeResId = "KEY_CUSTOM_ICON_SIZE_RES_ID"
            val keyTitle = "KEY_TITLE"
            val keySummary = "KEY_SUMMARY"
            val keySubtext = "KEY_SUBTEXT"
            val keyPrimaryButtonText = "KEY_PRIMARY_BUTTON_TEXT"
            val keySecondaryButtonText = "KEY_SECONDARY_BUTTON_TEXT"

            val args = Bundle()
            args.putInt(keyDialogId, dialogId)
            // Stores the type's resource id rather than the enum, so bindDialogContent finds the
            // type again by that id.
            type?.let { args.putInt(keyIconId, it.resourceId) }
            iconResourceId?.let { args.putInt(keyCustomIconResId, it) }
            iconSizeResourceId?.let { args.putInt(keyCustomIconSizeResId, it) }
            args.putString(keyTitle, title ?: "")
            args.putString(keySummary, summary ?: "")
            args.putString(keySubtext, subtext ?: "")
            args.putString(keyPrimaryButtonText, primaryButtonText ?: "")
            secondaryButtonText?.let { args.putString(keySecondaryButtonText, it) }

            val fragment = AlertDialogFragment()
            fragment.arguments = args
            fragment.listener = listener
            fragment.action = action
            return fragment
        }
    }

    /**
     * Fills the views in a fixed order: button style, icon, texts, then buttons. A custom icon
     * resource wins over an icon type: with both set, the custom drawable is shown, no tint is
     * applied and its content description is cleared.
     */
    open fun bindDialogContent() {
        this.dialogId = arguments?.getInt("KEY_DIALOG_ID") ?: 0
        val action = action
        action?.run { viewBinding.dialogPrimaryButton.setStyleProvider(this) }
        // Missing keys give 0, which the checks below treat as no custom icon and no custom size.
        val customIconRes = arguments?.getInt("KEY_CUSTOM_ICON_RES_ID", 0) ?: 0
        val customIconSizeRes = arguments?.getInt("KEY_CUSTOM_ICON_SIZE_RES_ID", 0) ?: 0
        val iconId = arguments?.getInt("KEY_ICON_ID")
        // An id that no IconDrawableType carries gives null, and the icon is then hidden.
        val icon = IconDrawableType.values().find { it.resourceId == iconId }

        if (customIconRes != 0) {
            viewBinding.dialogIcon.setImageResource(customIconRes)
            viewBinding.dialogIcon.visibility = View.VISIBLE
            viewBinding.dialogIcon.contentDescription = null

            if (customIconSizeRes != 0) {
                // getDimension returns pixels and toInt truncates them, so 47.9 px becomes 47. The
                // same value goes to both sides to keep the icon square.
                val sizeInPixels = resources.getDimension(customIconSizeRes).toInt()
                viewBinding.dialogIcon.layoutParams.height = sizeInPixels
                viewBinding.dialogIcon.layoutParams.width = sizeInPixels
            }

        } else {
            if (icon == null) {
                viewBinding.dialogIcon.visibility = View.GONE
            } else {
                val iconRes = icon.resourceId
                viewBinding.dialogIcon.setImageResource(iconRes)
                viewBinding.dialogIcon.visibility = View.VISIBLE
                val iconTint = icon.tintColor
                // Only types that have a tintColor are tinted; others keep the drawable's own
                // colors.
                iconTint?.run {
                    // the tint is a color resource, resolved against the current context
                    val tint = PermissionCompat.getColorStateList(requireContext(), this.toInt())
                    viewBinding.dialogIcon.imageTintList = tint
                }
            }
        }

        val title = arguments?.getString("KEY_TITLE")
        viewBinding.dialogTitle.text = title
        viewBinding.dialogTitle.addLinksAndActions(this)

        val summary = arguments?.getString("KEY_SUMMARY")
        viewBinding.dialogSummary.text = summary
        viewBinding.dialogSummary.addLinksAndActions(this)

        val subtext = arguments?.getString("KEY_SUBTEXT")

        // A blank or missing subtext hides the view, so the empty string stored by the factory
        // counts as no subtext.
        if (subtext?.isNotBlank() == true) {
            viewBinding.dialogSubtext.text = subtext
            viewBinding.dialogSubtext.addLinksAndActions(this)
        } else {
            viewBinding.dialogSubtext.visibility = View.GONE
        }

        val primaryButtonText = arguments?.getString("KEY_PRIMARY_BUTTON_TEXT")

        // With blank text this block is skipped, so no text and no click listener are set on the
        // primary button here.
        if (primaryButtonText?.isNotBlank() == true) {
            viewBinding.dialogPrimaryButton.text = primaryButtonText
            viewBinding.dialogPrimaryButton.visibility = View.VISIBLE
            viewBinding.dialogPrimaryButton.enable()
            viewBinding.dialogPrimaryButton.setOnClickListener(
                DialogActionClickListener2(this, 7)
            )
        }

        val secondaryButtonText = arguments?.getString("KEY_SECONDARY_BUTTON_TEXT")

        // The key exists only when a secondary text was given, and blank text is also skipped, so
        // an empty string adds no second button.
        if (secondaryButtonText?.isNotBlank() == true) {
            viewBinding.dialogSecondaryButton.text = secondaryButtonText
            viewBinding.dialogSecondaryButton.visibility = View.VISIBLE
            val action = action
            action?.run { viewBinding.dialogSecondaryButton.setStyleProvider(this) }
            viewBinding.dialogSecondaryButton.setOnClickListener(
                ActionClickListener(this, 6)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Has to run before anything touches viewBinding.
        viewBinding = DialogBinding.inflate(layoutInflater)
        // Back presses and taps outside the dialog do not dismiss it.
        isCancelable = false
        dialog?.window?.run {
            // Clears the default window background so that only the inflated layout draws.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Width fills the screen and height follows the content; it is set here, once the
            // dialog window is in place, rather than in onCreateView.
            setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned viewBinding, which bindDialogContent depends on.
        bindDialogContent()
    }

    /**
     * ConfirmListener callback for the text views wired with addLinksAndActions(this). It passes
     * the action string on unchanged, or does nothing when listener is null.
     */
    override fun openLink(action: String) {
        listener?.onMessage(action)
    }
}
