package adapters

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of the trade hub: one fragment per constructor, in the order given (the tab titles
 * follow the same order). The pages read the crypto user, so none is shown until [pagesReady].
 */
class TradePagerAdapter(
    activity: AppCompatActivity,
    private val fragmentConstructors: List<() -> Fragment>
) : FragmentStateAdapter(activity) {

    /** Set once the crypto user is loaded. */
    var pagesReady = false

    override fun getItemCount(): Int = if (pagesReady) fragmentConstructors.size else 0

    override fun createFragment(position: Int): Fragment = fragmentConstructors[position]()
}
