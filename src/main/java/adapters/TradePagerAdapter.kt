package adapters

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of the trade hub: one fragment per constructor, in the order given (the tab titles
 * follow the same order).
 */
class TradePagerAdapter(
    activity: AppCompatActivity,
    private val fragmentConstructors: List<() -> Fragment>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragmentConstructors.size

    override fun createFragment(position: Int): Fragment = fragmentConstructors[position]()
}
