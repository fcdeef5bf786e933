package app.ui.clicks

import android.view.View
import com.banking.accounts.models.AccountCardModel

// type 0 opens an account card; any other type passes the entry key to a selection callback
internal class CardClickListener(private val type: Int,private val target: Any,private val payload: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            // Type 0 expects target to be an AccountCardAdapter and payload an AccountCardModel;
            // other types expect a callback and a Map.Entry.
            0 -> (target as AccountCardAdapter).onCardClick(payload as AccountCardModel)
            else -> (target as (Any?) -> Unit).invoke((payload as Map.Entry<*, *>).key)
        }
    }
}
