/*
 * Shows a progress bottom sheet whose layout ID travels in the fragment arguments, so a sheet the
 * system rebuilds with the no-argument constructor inflates the same layout. The back button, a
 * touch outside and a swipe all fail to close it, so it must be dismissed from code.
 */
package app.accountpreferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.banking.settings.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProgressBottomSheetFragment() : BottomSheetDialogFragment() {
    // Kept in the arguments, which the system restores when it re-creates the sheet.
    val layoutId: Int get() = requireArguments().getInt(LAYOUT_ID)

    /**
     * The only path that fills the arguments; the no-argument form without arguments makes
     * layoutId throw.
     */
    constructor(layoutId: Int) : this() {
        arguments = Bundle().apply { putInt(LAYOUT_ID, layoutId) }
    }

    /**
     * Assigned only when inflation returns a view, and reading either view before onCreateView
     * throws.
     */
    lateinit var progressBar: View
    lateinit var savingText: TextView

    val cancelable = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(layoutId, container, false)
        if (rootView != null) {
            progressBar = rootView.findViewById(R.id.progress_bar_id)
            savingText = rootView.findViewById(R.id.saving_text_id)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One false value disables back-press cancel, outside-touch cancel and swipe-to-hide.
        isCancelable = cancelable

        if (dialog != null) {
            dialog?.setCanceledOnTouchOutside(cancelable)
            val bottomSheet = dialog?.window?.decorView?.findViewById<View?>(com.banking.core.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // A non-hideable behavior keeps the sheet from being dragged down out of view.
                BottomSheetBehavior.from(bottomSheet).isHideable = cancelable
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
        private const val LAYOUT_ID = "layoutId"
    }
}
