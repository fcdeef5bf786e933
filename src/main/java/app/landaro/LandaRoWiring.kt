/*
 * Both start and every callback dereference the lateinit presenter, so it must be assigned before
 * start is called. start installs the listener on the configurator before launching, so callbacks
 * from that launch reach this instance.
 */
package app.landaro

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.transactiondetail.presenter.LandaRoPresenter
import com.banking.landaro.LandaRoConfigurator
import com.banking.landaro.controllers.LandaRoDetailController

/**
 * Registers a LandaRo listener that forwards results, dismissal and errors to the
 * presenter and opens [LandaRoDetailController] with the returned screen parameters.
 */
class LandaRoWiring(val context: Context) : LandaRoContract {
    lateinit var presenter: LandaRoPresenter

    val listener = object : LandaRoConfigurator.LandaRoCallbacks {
        override fun onResult(result: Parcelable) {
            // The presenter hears about the result before the detail screen is started.
            presenter.onResult()
            val landaRoController = Intent(context, LandaRoDetailController::class.java)
            landaRoController.putExtra("sdk_screen_param", result)
            // The activity is started from the given Context, which may not be an Activity, and
            // Android then requires FLAG_ACTIVITY_NEW_TASK.
            landaRoController.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(landaRoController)
        }

        override fun onDismiss() {
            presenter.onDismiss()
        }

        override fun showError(errorMessage: String) {
            presenter.showError(errorMessage)
        }
    }

    override fun start() {
        presenter.onStart()
        // This is a single field on the configurator, so a later start from another instance
        // replaces these callbacks.
        LandaRoConfigurator.listener = listener
        LandaRoConfigurator.launchWithSsoPayload(context)
    }
}
