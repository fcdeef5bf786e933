/*
 * Shows the crypto trade history in a list, using a command whose callback handler reports back to
 * this page. onViewCreated builds the navigator from a Hilt entry point, then starts the request
 * with the progress bar shown. The success and failure callbacks hide the progress, switch between
 * the list and the empty view, and give rows to the adapter. A row tap reaches the navigator
 * through the page's interactor. The view holders are kept in binding only while a view exists, so
 * callbacks arriving later leave the views alone.
 */
package tradedetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.s_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.TransactionItemBinding
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.R
import com.banking.obsarix.network.commands.GetSelbeTorCommand
import com.banking.obsarix.network.models.response.CryptoTransactionSummaryModel
import com.banking.obsarix.network.models.response.SelbeTorResponseModel
import dagger.hilt.android.EntryPointAccessors
import navigation.ActivityNavigator
import obsarix.callbacks.CryptoTradeCallbackHandler
import obsarix.callbacks.TransactionsListener
import transactions.CryptoTransactionViewHolder
import java.text.NumberFormat
import java.util.Locale

/**
 * The trade history page of the trade hub (GET crypto-currency-transactions): one row per buy or
 * sell, newest first as the server sends them; a tap opens the transaction's receipt.
 */
class TradeDetailsPage : Fragment(), TransactionsListener {

    /** Views of the page; null while the page has no view. */
    class Binding(
        val root: View,
        val transactionsList: RecyclerView,
        val emptyView: TextView,
        val progress: ProgressBar
    )

    /** Opens a transaction's receipt. */
    class Interactor(private val navigator: ActivityNavigator) {
        /**
         * isVoid is forwarded unchanged to the navigator.
         */
        fun showTransactionDetails(context: Context, transactionId: String, isVoid: Boolean) {
            navigator.openTransactionDetail(context, transactionId, isVoid)
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The callbacks use safe calls because the
     * request can finish after the view is gone.
     */
    var binding: Binding? = null

    /**
     * Assigned in onViewCreated before loading starts, so it is set by the time any row can be
     * tapped.
     */
    lateinit var interactor: Interactor

    /**
     * Lives as long as the fragment, not the view, and is attached to the new list on each
     * onCreateView.
     */
    val transactionsAdapter = TransactionsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_trade_details, container, false)
        val list = root.findViewById<RecyclerView>(R.id.transactions_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = transactionsAdapter
        binding = Binding(root, list, root.findViewById(R.id.empty_view), root.findViewById(R.id.progress))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        interactor = Interactor(
            EntryPointAccessors.fromApplication(requireContext().applicationContext, NavigatorEntryPoint::class.java)
                .activityNavigator()
        )
        // Each new view issues a fresh request, also after a view recreation.
        loadTransactions()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Loads the history of the user's first crypto account. */
    private fun loadTransactions() {
        val user = s_2.cryptoUser
        val handler = CryptoTradeCallbackHandler(requireActivity())
        // Routes the command's result to onGetSelbeTorSuccess and onGetSelbeTorFailure below.
        handler.transactionsListener = this
        showOrHideProgress(true)
        // An empty string is passed when the user has no account or no id.
        GetSelbeTorCommand(requireActivity(), handler, user.accounts?.firstOrNull()?.id ?: "", user.id ?: "").execute()
    }

    fun showOrHideProgress(show: Boolean) {
        binding?.progress?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onGetSelbeTorSuccess(transactions: SelbeTorResponseModel) {
        showOrHideProgress(false)
        val list = transactions.transactions
        binding?.let {
            // An empty result shows the empty view instead of the list. The list is still
            // submitted, so old rows are cleared.
            it.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            it.transactionsList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }
        transactionsAdapter.submitList(list)
    }

    override fun onGetSelbeTorFailure(error: ErrorResponse) {
        showOrHideProgress(false)
        binding?.let {
            // A failure shows the same empty view as an empty history. The adapter keeps its
            // previous rows, which stay hidden.
            it.emptyView.visibility = View.VISIBLE
            it.transactionsList.visibility = View.GONE
        }
    }

    /** The trade history rows; a tap opens the receipt. */
    class TransactionsAdapter(private val page: TradeDetailsPage) :
        ListAdapter<CryptoTransactionSummaryModel, CryptoTransactionViewHolder>(DIFF) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CryptoTransactionViewHolder =
            CryptoTransactionViewHolder(TransactionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: CryptoTransactionViewHolder, position: Int) {
            val model = getItem(position)
            val binding = holder.binding
            // Amounts use US currency format; for example, 1234.5 shows as "$1,234.50".
            val money = NumberFormat.getCurrencyInstance(Locale.US)
            // Capitalises only the first letter of the side's name; for example, BUY becomes
            // "Buy".
            binding.primaryHeader.text = model.parsedSide.name.lowercase().replaceFirstChar { it.uppercase() }
            binding.secondaryHeader.text = money.format(model.amount)
            // The creation time is shown in New York time. If the date cannot be produced, the raw
            // created text is shown instead.
            binding.primaryBody.text = model.getCreatedDate("America/New_York")?.let { CryptoTransactionViewHolder.dateFormatter.format(it) } ?: model.created
            binding.secondaryBody.text = "${model.quantity} ${model.symbol}"
            binding.statusText.text = model.status
            // Void transactions get their own text colours.
            holder.applyTextColors(binding, model.isVoid())
            binding.root.setOnClickListener {
                // The voided-partner check runs at tap time against the adapter's list as it is
                // then.
                page.interactor.showTransactionDetails(
                    it.context, model.id, model.hasAssociatedVoidedTransaction(currentList)
                )
            }
        }
    }

    /** The navigator, taken from the application's Hilt component. */
    @dagger.hilt.EntryPoint
    @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface NavigatorEntryPoint {
        fun activityNavigator(): ActivityNavigator
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CryptoTransactionSummaryModel>() {
            // Rows count as the same item only when both the id and the transactionId match.
            override fun areItemsTheSame(a: CryptoTransactionSummaryModel, b: CryptoTransactionSummaryModel) =
                a.id == b.id && a.transactionId == b.transactionId

            // Relies on the model's equals to decide whether a row must be redrawn.
            override fun areContentsTheSame(a: CryptoTransactionSummaryModel, b: CryptoTransactionSummaryModel) = a == b
        }
    }
}
