/*
 * Shows promotion cards in a swipeable pager with a dot indicator and sends an opt-out request
 * when the cards change. The card list comes from the fragment arguments on first creation and
 * from saved state afterwards, both under the same key that onSaveInstanceState writes.
 * onCreateView builds the pager and then, one second later, calls setCurrentPage, which rebuilds
 * the adapter from the same list and jumps to the first card. The adapter calls back into this
 * fragment to hide the pager or indicator as cards are removed.
 */
package app.promotions

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.banking.R
import com.banking.bankinglibrary.adapters.XSellPagerAdapter
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.HtmlContainer

import app.session.SessionManager
import viewbindings.PromotionsBinding

import me.relex.circleindicator.CircleIndicator

/**
 *
 * Home page UI class responsible for displaying the XSell cards. Extending [BankingFragment] and implementing [XSellPagerAdapter.XSellPagerListener].
 */
class PromotionsFragment : BankingFragment(), XSellPagerAdapter.XSellPagerListener {
    private var adapter: XSellPagerAdapter<HtmlContainer>? = null
    private var pager: ViewPager? = null
    private var indicator: CircleIndicator? = null
    private var promotions: List<HtmlContainer> = emptyList()

    /**
     * Milliseconds before onCreateView's posted call to setCurrentPage runs, converted to Long
     * when posted.
     */
    private val delayMillis = 1000

    private lateinit var promotionsBinding: PromotionsBinding

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    override fun setCurrentPage(position: Int) {
        // Builds a new adapter from the current promotions on each call and reattaches the
        // transformer and indicator before moving to the given position.
        adapter = XSellPagerAdapter(appContext, promotions, this)
        pager?.adapter = adapter
        pager?.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
        indicator?.setViewPager(pager)
        pager?.currentItem = position
    }

    /**
     * Hides the pager and the indicator
     */
    override fun onAllCardsRemoved() {
        // Hides both views, leaving an empty area where the cards were.
        pager?.visibility = View.GONE
        indicator?.visibility = View.GONE
    }

    /**
     * Hides the cards indicator when we have only one card left
     */
    override fun onSingleCardRemaining() {
        indicator?.visibility = View.GONE
    }

    /**
     * Opts out of all xsell when opted out from card
     */
    override fun onCardsUpdated() {
        val miiOptOut = MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT)
        // The institution id comes from a string resource normalized through Utils, and the
        // customer id comes from the active session user.
        miiOptOut.fiid = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))
        miiOptOut.setFICustomerId(SessionManager.getInstance().activeUserGuid)
        miiOptOut.messageId = Integer.toString(116481)
        // The opt-out goes out through the base fragment's loading request, with a fixed message
        // id.
        sendRequestWithLoading(miiOptOut)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        promotions = if (savedInstanceState == null) {
            // First creation reads the list from the arguments, and recreation reads it from the
            // state that onSaveInstanceState saved under the same key.
            arguments?.getParcelableArrayList<HtmlContainer>("PROMOTION_MESSAGES") as List<HtmlContainer>
        } else {
            savedInstanceState.getParcelableArrayList<HtmlContainer>("PROMOTION_MESSAGES") as List<HtmlContainer>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        promotionsBinding = PromotionsBinding.inflate(layoutInflater)
        pager = promotionsBinding.accountsPagerXsellTop
        indicator = promotionsBinding.accountsIndicatorXsellTop

        adapter = XSellPagerAdapter(appContext, promotions, this)

        pager?.currentItem = DEFAULT_INDEX
        pager?.adapter = adapter
        pager?.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
        indicator?.setViewPager(pager)
        // Registers the indicator's observer on the adapter so the dots follow changes in the card
        // count.
        indicator?.dataSetObserver?.let { adapter?.registerDataSetObserver(it) }
        // After one second on the main thread the pager is rebuilt and set back to the first card.
        Handler(Looper.getMainLooper()).postDelayed({ setCurrentPage(DEFAULT_INDEX) }, delayMillis.toLong())
        return promotionsBinding.rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because the Bundle stores ArrayLists of parcelables.
        outState.putParcelableArrayList("PROMOTION_MESSAGES", ArrayList(promotions))
    }
}
