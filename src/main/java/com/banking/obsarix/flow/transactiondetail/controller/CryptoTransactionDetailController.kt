/*
 * Shows the receipt for one crypto transaction. onCreate gets a ViewModel state manager and either
 * builds the coordinator and presenter or reuses the stored coordinator. It then observes the
 * state manager's four LiveData fields, sets up the layout and buttons from config text, and reads
 * the intent extras. Those extras either hold a ready model to show directly or a transaction id,
 * which leads to a network fetch or an error state.
 */
package com.banking.obsarix.flow.transactiondetail.controller

import com.banking.nydig.flow.base.controller.BaseController
import android.os.Bundle
import androidx.appcompat.app.s_2
import androidx.lifecycle.ViewModelProvider
import com.banking.bankinglibrary.activities.fragment.ChangeObserver
import com.banking.bankinglibrary.activities.fragment.ControllerEventObserver
import com.banking.bankinglibrary.activities.fragment.ControllerStateObserver
import com.banking.bankinglibrary.activities.fragment.LiveDataObserver
import com.banking.bankinglibrary.activities.fragment.SearchClickListener
import com.banking.bankinglibrary.activities.fragment.ViewActionListener
import com.banking.nydig.flow.sell.statemanager.StateManagerFactory
import com.banking.obsarix.flow.transactiondetail.statemanager.CryptoTransactionDetailStateManager
import com.banking.obsarix.network.commands.GetCryptoTransactionCommand
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import app.observers.ControllerViewObserver
import app.transactiondetail.TransactionDetailCoordinator
import dagger.hilt.android.AndroidEntryPoint
import app.links.bindLinksWithOptions
import navigation.ActivityNavigator
import detailpresenter.StateHolder as TransactionDetailPresenter
import obsarix.callbacks.CryptoTradeCallbackHandler
import theme.DefaultDialogStyle as PrimaryButtonStyleHolder
import app.transactiondetail.binding.TransactionDetailBinding
import java.lang.ref.WeakReference
import javax.inject.Inject

@AndroidEntryPoint(BaseController::class)
class CryptoTransactionDetailController : Hilt_CryptoTransactionDetailController(), ControllerViewObserver {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * The home page is opened before finish() so that this screen is removed from the back stack
     * rather than left under home.
     */
    override fun exitToHome() {
        router.openHomePage(this)
        finish()
    }

    /**
     * closeScreen and onBackPressed make the same call and finish, so both leave the screen by the
     * crypto trade page.
     */
    override fun closeScreen() {
        router.openCryptoTrade(this, true, false)
        finish()
    }

    /**
     * Assigned in onCreate from the state manager's coordinator; reading it before onCreate throws
     * because it is lateinit.
     */
    lateinit var interactor: TransactionDetailCoordinator
    @Inject
    lateinit var router: ActivityNavigator

    lateinit var view: TransactionDetailBinding

    override fun onBackPressed() {
        router.openCryptoTrade(this, true, false)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider is scoped to this activity, so a recreated screen gets back the same state
        // manager and its stored coordinator.
        val stateManager = ViewModelProvider(this, StateManagerFactory(2))
            .get(CryptoTransactionDetailStateManager::class.java)

        // The coordinator lives in the ViewModel so it survives configuration changes; it is built
        // only on the first creation, and a recreated screen reuses it, wiring only a fresh
        // repository bound to the new screen.
        if (stateManager.interactor == null) {
            val presenter = TransactionDetailPresenter(1)
            val coordinator = TransactionDetailCoordinator()
            val repository = CryptoTradeCallbackHandler(this)
            coordinator.presenter = presenter
            coordinator.service = repository
            stateManager.interactor = coordinator
            // The presenter reaches the screen only through a weak reference to the state manager,
            // whose show methods post to LiveData.
            presenter.controller = WeakReference(stateManager)
        } else {
            stateManager.interactor?.service = CryptoTradeCallbackHandler(this)
        }

        // Both branches above leave the coordinator set, so this assignment always runs.
        stateManager.interactor?.let { interactor = it }

        // With this activity as lifecycle owner, updates arrive only while it is active. LiveData
        // also redelivers the latest value to observers registered after recreation.
        stateManager.currentLoadingState.observe(this, LiveDataObserver(this, 3))
        stateManager.currentServerErrorState.observe(this, ControllerStateObserver(this, 5))
        stateManager.currentTransactionErrorState.observe(this, ControllerEventObserver(this, 6))
        stateManager.currentTransactionDetailState.observe(this, ChangeObserver(this, 7))

        view = TransactionDetailBinding(this, this, layoutInflater)
        setContentViewWithoutNav(view.binding.root)
        setupToolbar(view.binding.toolbarLayout)
        setToolbarTitle(s_2.tradeWidgetConfigsModel.transactionReceiptsTitle)

        with(view.binding) {
            tradeMoreBitcoinButton.setStyleProvider(PrimaryButtonStyleHolder)
            goToAccountsButton.setStyleProvider(PrimaryButtonStyleHolder)
            // Missing config text falls back to an empty label rather than leaving the button
            // unset.
            with ((s_2.tradeWidgetConfigsModel.tradeMoreBitcoinButtonText) ?: "") {
                tradeMoreBitcoinButton.text = this
                tradeMoreBitcoinButton.setOnClickListener(SearchClickListener(view, 8))
            }
            with((s_2.tradeWidgetConfigsModel.goToAccountsButtonText) ?: "") {
                goToAccountsButton.text = this
                goToAccountsButton.setOnClickListener(ViewActionListener(view, 8))
            }

            val label = receiptDisclaimer
            label.text = s_2.tradeWidgetConfigsModel.receiptDisclaimer ?: ""
            label.bindLinksWithOptions(view.listener)
        }

        // Without extras nothing is loaded, and the screen stays at the state manager's initial
        // values. These extras are read again on every onCreate, so a recreated screen repeats the
        // fetch.
        intent.extras?.let { bundle ->
            val interactor = this.interactor
            val isConfirmation = bundle.getBoolean("TRANSACTION_IS_CONFIRMATION", false)

            // A ready model takes priority over an id. If the key holds null or another type,
            // nothing is shown and no error is raised.
            if (bundle.containsKey("TRANSACTION_DETAIL")) {
                bundle.get("TRANSACTION_DETAIL")?.let {
                    if (it is CryptoTransactionDetailModel) {
                        interactor.showTransactionDetail(it, isConfirmation)
                    }
                }
            } else {
                // Null id gives a transaction error, empty id a server error, and only a non-empty
                // id starts loading. Each call is skipped if the weak reference is already
                // cleared.
                val id = bundle.getString("TRANSACTION_ID")
                if (id == null) {
                    interactor.presenter.controller.get()?.showTransactionError()
                } else if (id.isNotEmpty()) {
                    interactor.presenter.controller.get()?.showLoading()
                    with(interactor.service) {
                        // The listener is set before execute is called, so it is already in place
                        // for anything the command reports through the service.
                        transactionListener = interactor.listener
                        GetCryptoTransactionCommand(context, this, id).execute()
                    }
                } else {
                    interactor.presenter.controller.get()?.showServerError()
                }
            }
        }

    }
}
