package com.banking.home.controllers

import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.banking.R
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.obsarix.flow.sell.controller.CryptoSellController
import app.banking.AccountHelper
import com.banking.core.models.response.HomePageResponseModel.HomePageHeaderModel as ScreenState
import tradedetails.TradeDetailsPage

/**
 * Observes the state changes from various view models & perform action.
 * @property target target class of the observable.
 * @property type observer type.
 */
class StateObserver(@JvmField val target: Any, @JvmField val type: Int) : Observer<Any?> {

	/**
	 * When an observable changes state & it also invokes this callback method.
	 * @param o passed parameter from the observable to the observer.
	 */
	override fun onChanged(o: Any?) {
		// The type decides the cast of the target. A mismatch throws ClassCastException.
		when (type) {
			0 -> {
				val controller = target as HomePageController
				val screenState = o as ScreenState?
				if (screenState != null) {
					val backgroundImage = screenState.iconPath
					// A header background image draws behind the system bars
					if (!backgroundImage.isNullOrEmpty()) {
						controller.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
						// The header height is the screen height minus the action bar, e.g. 2000 −
						// 150 = 1850 px.
						val params = RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getMetricsHeight() - Utils.getActionBarHeight()
						)
						controller.activityBinding.headerBackground.layoutParams = params
						controller.activityBinding.headerBackground.visibility = View.VISIBLE
						// The custom icon colour is used only when both the header background and
						// icon colours are non-zero. Otherwise the icon is tinted white.
						val iconColorValue = if (AccountHelper.getHeaderBackgroundColor() != 0 && AccountHelper.getHeaderIconColor() != 0) {
							AccountHelper.getHeaderIconColor()
						} else {
							Utils.getColorValue(R.color.white)
						}
						controller.activityBinding.headerBackground.setColorFilter(iconColorValue)
					}
					val toolbarObserver = HomePageControllerSetStateManagerToolbarObserverClosure1x1x2(controller)
					// The toolbar is set up for every non-null state.
					controller.activityBinding.homePageToolbarLayout.setupToolbar(screenState, toolbarObserver)
				}
			}

			1 -> {
				val controller: BaseController = target as CryptoSellController
				val isError = o as Boolean
				// False does nothing. An error already shown is not cleared here.
				if (isError) {
					controller.showServerError()
				}
			}

			else -> {
				val page = target as TradeDetailsPage
				val shouldShow = o as Boolean
				// The Boolean is passed straight through. A null value throws at the cast.
				page.showOrHideProgress(shouldShow)
			}
		}
	}
}
