package quotetimer

import android.os.CountDownTimer
import java.lang.ref.WeakReference
import listeners.CryptoTradeConfirmListener

/**
 * Counts a trade quote down: starts when made, tells [controller] the seconds left once a second,
 * then that the quote has expired. A newer quote's timer replaces (cancels) the one before, so
 * only the quote shown counts down. The controller is held weakly: a closed screen stops it.
 */
class QuoteTimer(quoteTimeToLiveInSeconds: Int, controller: CryptoTradeConfirmListener) {

    private val controllerReference = WeakReference(controller)

    private val timer = object : CountDownTimer(quoteTimeToLiveInSeconds * MILLIS_PER_SECOND, MILLIS_PER_SECOND) {
        override fun onTick(millisUntilFinished: Long) {
            val listener = controllerReference.get() ?: return cancel()
            listener.onQuoteTick((millisUntilFinished + MILLIS_PER_SECOND - 1) / MILLIS_PER_SECOND)
        }

        override fun onFinish() {
            controllerReference.get()?.showExpiredQuote()
        }
    }

    init {
        synchronized(QuoteTimer::class.java) {
            current?.timer?.cancel()
            current = this
        }
        timer.start()
    }

    private companion object {
        const val MILLIS_PER_SECOND = 1000L

        /** The timer of the quote on screen. */
        var current: QuoteTimer? = null
    }
}
