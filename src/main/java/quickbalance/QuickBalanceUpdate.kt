package quickbalance

import android.content.Intent
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider

/**
 * Tells the quick balance home-screen widget that the quick balance settings changed, so that it
 * drops its cached balances and reloads (the widget provider's UPDATE action).
 */
class QuickBalanceUpdate {
    object Notifier {
        @JvmStatic
        fun notifyUpdated() {
            val context = Utils.appContext ?: return
            val intent = Intent(context, QuickBalanceWidgetProvider::class.java)
            intent.action = "com.banking.bankinglibrary.widget.action.UPDATE"
            context.sendBroadcast(intent)
        }
    }
}
