package app.crypto.dashboard

import android.view.View
import android.widget.AdapterView
import com.banking.obsarix.flow.tradedashboard.view.CryptoTradeDashboardView
import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand

class HistoryItemSelectedListener(val view: CryptoTradeDashboardView) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // this.view is the dashboard view, not the row view passed in as a parameter.
        val controllerListener = this.view.viewListener
        // Fails early when the adapter has not been set yet.
        this.view.historyAdapter
        // The spinner position indexes the enum directly. Item order must match the enum's
        // declaration order, and an out-of-range position throws.
        controllerListener?.onLookbackSelected(
            GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum.values()[position]
        )
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No code required of this abstract method.
    }
}
