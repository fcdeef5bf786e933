/*
 * Fetches offers for one zone and shows them as cards in a pager with a dot indicator, or tells
 * the host activity there are none. The zone comes from the fragment arguments; on a fresh view
 * the fetch runs through GetSegmintZoneCommand, which reports back to this fragment's success or
 * error method. After recreation the saved offers are restored and the pager is rebuilt without
 * fetching again. An empty result and an error both end in the host's onNoOffers.
 */
package app.promotions

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.banking.bankinglibrary.adapters.XSellPagerAdapter
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration
import com.banking.core.commands.GetSegmintZoneCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SegmintZoneResponseModel

import logging.AppLogger
import viewbindings.PromotionsBinding

import me.relex.circleindicator.CircleIndicator

class SegmintOffersFragment : BankingFragment(), GetSegmintZoneCommand.GetSegmintZoneListener {

    private var adapter: XSellPagerAdapter<SegmintZoneResponseModel.SegmintOfferModel>? = null
    private var pager: ViewPager? = null
    private var indicator: CircleIndicator? = null
    private var zoneConfig: SegmintConfiguration.SegmintZoneConfig? = null
    private var listener: OffersCallback? = null
    private var offers = emptyList<SegmintZoneResponseModel.SegmintOfferModel>()

    private lateinit var promotionsBinding: PromotionsBinding

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * The host activity must implement this, because onAttach casts the context to it and throws
     * ClassCastException otherwise.
     */
    interface OffersCallback {
        fun onNoOffers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OffersCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null when the arguments or the key are missing; onCreateView handles that through
        // the catch below.
        zoneConfig = arguments?.getParcelable("ZONE_CONFIG")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        promotionsBinding = PromotionsBinding.inflate(layoutInflater)
        pager = promotionsBinding.accountsPagerXsellTop
        indicator = promotionsBinding.accountsIndicatorXsellTop

        if (savedInstanceState == null) {
            try {
                GetSegmintZoneCommand(
                    requireContext(), zoneConfig?.zoneId!!, zoneConfig?.maxCount, this
                ).execute()
            } catch (e: NullPointerException) {
                onSegmintZoneError(ErrorResponse(message = e.message, localizedMessage = e.localizedMessage))
            }
        } else {
            // Restores the list that onSaveInstanceState saved under this key and shows it right
            // away.
            offers = savedInstanceState.getParcelableArrayList("SEGMINT_OFFERS")!!
            setupPager()
        }

        return promotionsBinding.rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("SEGMINT_OFFERS", ArrayList(offers))
    }

    fun setupPager() {
        // No pager listener is passed, so this fragment gets no card removal callbacks.
        adapter = XSellPagerAdapter(appContext, offers, null)
        pager?.currentItem = DEFAULT_INDEX
        pager?.adapter = adapter
        pager?.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
        indicator?.setViewPager(pager)
        indicator?.dataSetObserver?.let { adapter?.registerDataSetObserver(it) }
        // After one second the pager is set back to the first offer.
        Handler(Looper.getMainLooper()).postDelayed(
            { pager?.currentItem = DEFAULT_INDEX }, 1000L)
    }

    override fun onSegmintZoneSuccess(model: SegmintZoneResponseModel?) {
        // A null model is ignored: no pager is built and the host is not told.
        model?.apply {
            // The qualifier writes the fragment's field, because inside apply a plain offers would
            // refer to the model's own property.
            this@SegmintOffersFragment.offers = model.offers
            if (offers.isEmpty()) {
                listener?.onNoOffers()
            } else {
                setupPager()
            }
        }
    }

    override fun onSegmintZoneError(response: ErrorResponse?) {
        AppLogger.logger.error(
            "Error retrieving segmint offers: $response")
        // An error ends the same way as an empty result, so the host handles both alike.
        listener?.onNoOffers()
    }
}
