/*
 * Adapts a mixed list of approval rows for payments, templates and users to a sectioned list view,
 * where type codes 0, 1 and 2 pick both the row layout and the header text. Section titles are
 * gathered once at construction, capitalized and de-duplicated, and the SectionIndexer methods map
 * between those titles and item positions by comparing them with each item's sectionTitle. getView
 * reuses a recycled view only when its cached holder matches the row's type; otherwise it inflates
 * a new layout and caches its child views in a holder. Rows reporting isOpen show decline and
 * approve controls whose touch listeners receive this adapter and the row. Companion helpers turn
 * Float amounts into dollar strings for the payment rows.
 */
package app.approval

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import app.banking.DateFormatter
import app.headers.SectionHeaderProvider
import selection.ApprovalHolder
import app.theme.ThemeColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.utils.Utils
import java.math.BigDecimal
import java.util.Locale

class ApprovalAdapter(context: Context, resource: Int, sectionedItems: ArrayList<ApprovalItem>) : ArrayAdapter<ApprovalItem>(context, resource, sectionedItems), SectionIndexer, SectionHeaderProvider {

    /**
     * Distinct capitalized titles in first-seen order; a section number used by the SectionIndexer
     * methods is an index into this list, so "PAYMENTS" and "payments" both become the single
     * entry "Payments".
     */
    val sectionTitles = ArrayList<String>()
    var inflater: LayoutInflater? = null
    /**
     * Same list handed to ArrayAdapter, but getItem reads from this field directly, so every
     * lookup in this class goes through it.
     */
    var items: List<ApprovalItem>? = null

    init {
        items = sectionedItems
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Walking items in order makes section numbers follow the order in which titles first
        // appear; items whose sectionTitle is null add no section.
        items?.let { itemList ->
            for (sectionedItem in itemList) {
                val sectionText = sectionedItem.sectionTitle
                if (sectionText != null) {
                    val formatted  = capitalize(sectionText)
                    if (!sectionTitles.contains(formatted)) {
                        sectionTitles.add(formatted)
                    }
                }
            }
        }
    }

    /**
     * Inflates a fresh header layout on every call and ignores oldView; a type code other than 0,
     * 1 or 2 leaves the header text null.
     */
    override fun getHeaderView(position: Int, oldView: View?, viewGroup: ViewGroup): View? {
        val newView = inflater?.inflate(R.layout.approval_list_header, null)
        // Header text depends only on the item's type code, not on its sectionTitle.
        val section = getItem(position)
        val sectionTextView = newView?.findViewById<View>(R.id.appoval_info_header) as TextView

        // 0 = payment, 1 = template, 2 = user
        val sectionText = when (section.getType()) {
            0 -> {
                // Counts are read from ApprovalHolder rather than counted from this adapter's
                // rows, so the header is only as current as that holder.
                Utils.formatString(R.string.payment_approval, ApprovalHolder.paymentCount)
            }

            1 -> {
                Utils.formatString(R.string.template_approval, ApprovalHolder.templateCount)
            }

            2 -> {
                Utils.formatString(R.string.user_approval, ApprovalHolder.userCount)
            }
            else -> {
                null
            }
        }

        sectionTextView.text = sectionText
        sectionTextView.setBackgroundColor(ThemeColors.getSectionHeaderColor())
        return newView
    }


    /**
     * Rows of the same type (payment, template, user) share one header.
     */
    override fun getHeaderId(position: Int): Long {
        val item = getItem(position)
        return item?.getType()?.toLong() ?: 0L
    }

    override fun getItem(position: Int): ApprovalItem {
        // Reads the local list instead of ArrayAdapter's storage; a position outside the list
        // throws IndexOutOfBoundsException.
        return items!![position]
    }

    /**
     * Clamps sectionIndex into the title range, then returns the first item position whose title
     * matches, or 0 when none does. With titles ["Payments", "Users"], index 5 clamps to 1 and
     * returns the first row titled "users" in any letter case.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var newSectionIndex = sectionIndex
        if (newSectionIndex >= sectionTitles.size)
            newSectionIndex = sectionTitles.size - 1
        else if (newSectionIndex < 0)
            newSectionIndex = 0

        items?.let { itemList ->
            for (i in itemList.indices) {
                // Case is ignored because sectionTitles holds capitalized forms while items keep
                // their own spelling.
                if (sectionTitles[newSectionIndex].equals(itemList[i].sectionTitle, true))
                    return i
            }
        }
        return 0
    }

    /**
     * Clamps position into the item range, capitalizes that item's title and returns its index in
     * sectionTitles, or -1 when the title is null or absent.
     */
    override fun getSectionForPosition(position: Int): Int {
        var newPosition = position
        if (newPosition >= (items?.size ?: 0)) {
            newPosition = (items?.size ?: 0) - 1
        } else if (newPosition < 0) {
            newPosition = 0
        }

        val sectionTitle = (getItem(newPosition).sectionTitle ?: return -1)
        val capitalized = capitalize(sectionTitle)
        val position =  sectionTitles.indexOf(capitalized)
        return position
    }

    /**
     * Builds a new array from the titles on each call.
     */
    override fun getSections(): Array<Any> {
        return sectionTitles.toTypedArray<Any>()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        val item = getItem(position)
        when (item.getType()) {
            // payment
            0 -> {
                // All three row layouts store their holder under the same tag key, so a recycled
                // view is kept only if its holder class fits this row; a template row view handed
                // to a payment row is dropped and a payment layout inflated.
                if (view == null || view.getTag(R.string.view_holder) !is PaymentViewHolder) {
                    view = inflater?.inflate(R.layout.payment_approval_list_row, parent, false)
                    if (view != null) {
                        val holder = PaymentViewHolder()
                        holder.nameView = view.findViewById(R.id.payment_info_name) as TextView
                        holder.typeView = view.findViewById(R.id.payment_info_type) as TextView
                        holder.achCreditsView = view.findViewById(R.id.ach_file_credits) as TextView
                        holder.achDebitsView = view.findViewById(R.id.ach_file_debits) as TextView
                        holder.dueAmountView = view.findViewById(R.id.payment_info_due_amount) as TextView
                        holder.dueDateView = view.findViewById(R.id.payment_info_due_date) as TextView
                        holder.achDueDateView = view.findViewById(R.id.ach_info_due_date) as TextView
                        holder.recurringIcon = view.findViewById(R.id.recurring_ind) as ImageView
                        holder.amountLayout = view.findViewById(R.id.payment_amt_layout) as View
                        holder.achLayout = view.findViewById(R.id.payment_ach_layout) as View
                        holder.infoLayout = view.findViewById(R.id.payment_info_layout) as View
                        holder.declineView = view.findViewById(R.id.payment_decline_txtview) as TextView
                        holder.approveView = view.findViewById(R.id.payment_approve_txtview) as TextView
                        // The holder goes under the keyed tag because the plain tag is used for
                        // the item at the end of getView.
                        view.setTag(R.string.view_holder, holder)
                    }
                }

                val holder = view?.getTag(R.string.view_holder) as PaymentViewHolder?
                if (holder != null) {
                    val approvalPaymentRow = item as ApprovalRowPayment
                    // The row's payment is cast to the concrete Payment type, so a row of type 0
                    // must carry one or the cast throws.
                    val payment = approvalPaymentRow.payment as BusinessPaymentApprovalsDataContainer.Payment

                    holder.nameView?.text = payment.name
                    holder.typeView?.text = payment.type
                    holder.recurringIcon?.visibility = if (payment.isRecurring) View.VISIBLE else View.INVISIBLE

                    // Any nonzero ACH credit or debit switches to the ACH layout. Credits 0 and
                    // debits 250.5 give "$0.00" and "$250.50": formatCurrency yields "$0.0" and
                    // "$250.5", then ensureTwoDecimals pads each.
                    if (payment.achFileCredits != 0.toFloat() || payment.achFileDebits != 0.toFloat()) {
                        holder.amountLayout?.visibility = View.GONE
                        holder.achLayout?.visibility = View.VISIBLE
                        holder.achCreditsView?.text = ensureTwoDecimals(formatCurrency(payment.achFileCredits))
                        holder.achDebitsView?.text = ensureTwoDecimals(formatCurrency(payment.achFileDebits))
                        // The date is written into the ACH date view rather than the regular due
                        // date view, and is cleared when absent.
                        holder.achDueDateView?.text = payment.date?.let { DateFormatter.toUsDate(it) }

                    } else {
                        holder.amountLayout?.visibility = View.VISIBLE
                        holder.achLayout?.visibility = View.GONE
                        // Otherwise only the single amount and its due date are shown, and the ACH
                        // block is hidden.
                        holder.dueAmountView?.text = ensureTwoDecimals(formatCurrency(payment.amount))
                        holder.dueDateView?.text = payment.date?.let { DateFormatter.toUsDate(it) }
                    }

                    val decline = holder.declineView
                    val approve = holder.approveView
                    // Open rows swap the info layout for the decline and approve controls; closed
                    // rows clear both listeners so a recycled view does not act on the row it
                    // showed before.
                    if (approvalPaymentRow.isOpen()) {
                        decline?.visibility = View.VISIBLE
                        approve?.visibility = View.VISIBLE
                        // New listener objects are made on each bind, each holding this adapter
                        // and the current row.
                        decline?.setOnTouchListener(PaymentDeclineListener(this, approvalPaymentRow))
                        approve?.setOnTouchListener(PaymentApproveListener(this, approvalPaymentRow))
                        holder.infoLayout?.visibility = View.GONE

                    } else {
                        decline?.visibility = View.GONE
                        approve?.visibility = View.GONE
                        decline?.setOnTouchListener(null)
                        approve?.setOnTouchListener(null)
                        holder.infoLayout?.visibility = View.VISIBLE
                    }
                }
            }

            // template
            1 -> {
                if (view == null || view.getTag(R.string.view_holder) !is TemplateViewHolder) {
                    view = inflater?.inflate(R.layout.template_approval_list_row, parent, false)
                    if (view != null) {
                        val holder = TemplateViewHolder()
                        holder.nameView = view.findViewById(R.id.template_info_name) as TextView
                        holder.typeView = view.findViewById(R.id.template_info_type) as TextView
                        holder.accountView = view.findViewById(R.id.template_info_account_no) as TextView
                        holder.headCountView = view.findViewById(R.id.template_info_head_count) as TextView
                        holder.declineView = view.findViewById(R.id.template_decline_txtview) as TextView
                        holder.approveView = view.findViewById(R.id.template_approve_txtview) as TextView
                        holder.infoLayout = view.findViewById(R.id.template_info_layout) as View
                        view.setTag(R.string.view_holder, holder)
                    }
                }

                val holder = view?.getTag(R.string.view_holder) as TemplateViewHolder?
                if (holder != null) {
                    val approvalTemplateRow = item as ApprovalRowTemplate
                    val template = approvalTemplateRow.template as BusinessPaymentApprovalsDataContainer.Template
                    val name = holder.nameView
                    val type = holder.typeView
                    val accountView = holder.accountView
                    val headCount = holder.headCountView

                    name?.text = template.name
                    type?.text = template.type

                    val account = template.account
                    if (account != null && accountView != null) {
                        // Keeps only the text after the last '*' and puts one '*' back in front,
                        // so "XXXX*1234" shows "*1234"; an account without '*' shows as "*" plus
                        // the whole string.
                        val split = account.split("[*]".toRegex()).toTypedArray()
                        accountView.text = "*" + split[split.size - 1]
                    } else {
                        accountView?.text = ""
                    }

                    val numOfRecipients = template.numOfRecipients
                    val templateType = template.type
                    // Builds "<count> <tag>", for example 3 payroll recipients give "3 " + payroll
                    // tag + "s". The count is appended even when the type matches no case, leaving
                    // just the number and a space.
                    val sb =  StringBuilder()
                    sb.append(numOfRecipients).append(" ")

                    if (templateType != null && headCount != null) {
                        when {
                            // Each template type is matched against a string resource ignoring
                            // case; for the non-wire types a plain "s" is appended only when the
                            // count exceeds 1, so 0 and 1 both take the singular tag.
                            Utils.getStringResource(R.string.payroll_type).equals(templateType, true) -> {
                                sb.append( Utils.getStringResource(R.string.payroll_recipient_tag))
                                if (numOfRecipients > 1) sb.append("s")
                            }

                            Utils.getStringResource(R.string.consumer_type).equals(templateType, true) -> {
                                sb.append( Utils.getStringResource(R.string.consumer_recipient_tag))
                                if (numOfRecipients > 1) sb.append("s")
                            }

                            Utils.getStringResource(R.string.commercial_type).equals(templateType, true) -> {
                                sb.append( Utils.getStringResource(R.string.commercial_recipient_tag))
                                if (numOfRecipients > 1) sb.append("s")
                            }

                            Utils.getStringResource(R.string.tax_type).equals(templateType, true) -> {
                                sb.append( Utils.getStringResource(R.string.tax_recipient_tag))
                                if (numOfRecipients > 1) sb.append("s")
                            }

                            Utils.getStringResource(R.string.child_support_type).equals(templateType, true) -> {
                                sb.append( Utils.getStringResource(R.string.child_support_recipient_tag))
                                if (numOfRecipients > 1) sb.append("s")
                            }

                            Utils.getStringResource(R.string.web_initiated_type).equals(templateType, true) -> {
                                sb.append( Utils.getStringResource(R.string.web_initiated_recipient_tag))
                                if (numOfRecipients > 1) sb.append("s")
                            }

                            // Domestic and international wires share the domestic wire tags and
                            // pick a separate plural resource instead of appending "s".
                            Utils.getStringResource(R.string.domestic_wire_type).equals(templateType, true) || Utils.getStringResource(R.string.international_wire_type).equals(templateType, true) -> {
                                if (numOfRecipients > 1) sb.append( Utils.getStringResource(R.string.domestic_wire_recipients_tag)) else sb.append( Utils.getStringResource(R.string.domestic_wire_recipient_tag))
                            }
                        }
                        headCount.text =  sb.toString()
                    } else {
                        // With no type or no head-count view, the text is cleared so a recycled
                        // view shows no stale count.
                        headCount?.text = ""
                    }

                    val decline = holder.declineView
                    val approve = holder.approveView
                    if (approvalTemplateRow.isOpen()) {
                        decline?.visibility = View.VISIBLE
                        approve?.visibility = View.VISIBLE
                        decline?.setOnTouchListener(TemplateDeclineListener(this, approvalTemplateRow))
                        approve?.setOnTouchListener(TemplateApproveListener(this, approvalTemplateRow))
                        holder.infoLayout?.visibility = View.GONE

                    } else {
                        decline?.visibility = View.GONE
                        approve?.visibility = View.GONE
                        decline?.setOnTouchListener(null)
                        approve?.setOnTouchListener(null)
                        holder.infoLayout?.visibility = View.VISIBLE
                    }
                }
            }
            // user
            2 -> {
                if (view == null || view.getTag(R.string.view_holder) !is UserViewHolder) {
                    view = inflater?.inflate(R.layout.user_approval_list_row, parent, false)
                    if (view != null) {
                        val holder = UserViewHolder()
                        holder.nameView = view.findViewById(R.id.user_info_name) as TextView
                        holder.adminView = view.findViewById(R.id.admin_info_type) as TextView
                        holder.declineView = view.findViewById(R.id.user_decline_txtview) as TextView
                        holder.approveView = view.findViewById(R.id.user_approve_txtview) as TextView
                        holder.infoLayout = view.findViewById(R.id.user_info_layout) as View
                        view.setTag(R.string.view_holder, holder)
                    }
                }

                val holder = view?.getTag(R.string.view_holder) as UserViewHolder?
                if (holder != null)
                    // User rows bind through bindUserRow, which can also be called on its own with
                    // a row and holder.
                    bindUserRow(item as ApprovalRowUser, holder)
            }
        }

        // The plain tag carries the item so code holding only the view can reach its row. For a
        // type code outside 0 to 2, the passed view is returned with only this tag changed.
        view!!.setTag(item)
        return view
    }

    /**
     * Shows the user's name and admin text, then toggles the controls the same way as payment and
     * template rows: open shows decline and approve with fresh listeners and hides the info
     * layout; closed hides them, clears the listeners and shows the info.
     */
    fun bindUserRow(approvalUserRow: ApprovalRowUser, holder: UserViewHolder) {
        // Casts to the concrete User type, so a row of type 2 must carry one or the cast throws.
        val user = approvalUserRow.user as BusinessPaymentApprovalsDataContainer.User
        val name = holder.nameView
        val admin = holder.adminView
        name?.text = user.name
        admin?.text = user.admin

        val decline = holder.declineView
        val approve = holder.approveView
        val infoView = holder.infoLayout
        if (approvalUserRow.isOpen()) {
            decline?.visibility = View.VISIBLE
            approve?.visibility = View.VISIBLE
            decline?.setOnTouchListener(UserDeclineListener(this, approvalUserRow))
            approve?.setOnTouchListener(UserApproveListener(this, approvalUserRow))
            infoView?.visibility = View.GONE

        } else {
            decline?.visibility = View.GONE
            approve?.visibility = View.GONE
            decline?.setOnTouchListener(null)
            approve?.setOnTouchListener(null)
            infoView?.visibility = View.VISIBLE
        }
    }

    /**
     * Has no members; getView tells holders apart only by which subclass is stored under the
     * view-holder tag.
     */
    abstract class ViewHolder

    /**
     * Holds both the single-amount and ACH views, since getView toggles amountLayout and achLayout
     * on the same row instead of inflating separate layouts.
     */
    class PaymentViewHolder : ViewHolder() {
        var nameView: TextView? = null
        var typeView: TextView? = null
        var achCreditsView: TextView? = null
        var achDebitsView: TextView? = null
        var dueAmountView: TextView? = null
        var dueDateView: TextView? = null
        var achDueDateView: TextView? = null
        var recurringIcon: ImageView? = null
        var amountLayout: View? = null
        var achLayout: View? = null
        var infoLayout: View? = null
        var declineView: TextView? = null
        var approveView: TextView? = null
    }

    /**
     * Caches the template row's views; accountView and headCountView hold the derived texts built
     * in getView.
     */
    class TemplateViewHolder : ViewHolder() {
        var nameView: TextView? = null
        var typeView: TextView? = null
        var accountView: TextView? = null
        var headCountView: TextView? = null
        var declineView: TextView? = null
        var approveView: TextView? = null
        var infoLayout: View? = null
    }

    /**
     * Caches the user row's name, admin and control views used by bindUserRow.
     */
    class UserViewHolder : ViewHolder() {
        var nameView: TextView? = null
        var adminView: TextView? = null
        var declineView: TextView? = null
        var approveView: TextView? = null
        var infoLayout: View? = null
    }

    companion object {
        /**
         * Float.toString switches to exponent form for large values, and BigDecimal reads that
         * form back, so 1.0E7f gives scale -6, is raised to scale 1 and prints as "$10000000.0".
         */
        fun formatCurrency(currency: Float): String {
            // Uses the digits of Float.toString written out without an exponent and with at least
            // one decimal, so there is no grouping and no fixed decimal count. For
            // example, 12.5f gives "12.5" and -3.0f gives "-3.0". The result is then "$12.5" or
            // "-$3.0", with the sign moved ahead of the dollar sign.
            val formatted = BigDecimal(currency.toString()).let { if (it.scale() < 1) it.setScale(1) else it }.toPlainString()
            val sb = StringBuilder()
            if (formatted.startsWith("-")) {
                sb.append("-$")
                sb.append(formatted.substring(1))
            } else {
                sb.append("$")
                sb.append(formatted)
            }
            return sb.toString()
        }

        /**
         * Pads only when the second-to-last character is '.', so "$12.5" becomes "$12.50" while
         * "$12.345" and "$12" stay unchanged; a string shorter than two characters throws.
         */
        fun ensureTwoDecimals(amount: String): String {
            var toReturn = amount
            if (amount[amount.length - 2] == '.') {
                toReturn = "${amount}0"
            }
            return toReturn
        }

        /**
         * Uppercases the first character and lowercases the rest with Locale.ROOT so the result
         * does not depend on the device locale; "pAYMENTS" becomes "Payments", and an empty string
         * throws on str[0].
         */
        fun capitalize(str: String): String {
            return (str[0] + "").uppercase(Locale.ROOT) + str.substring(1).lowercase(Locale.ROOT)
        }
    }
}
