/*
 * Shows a FAQ list built from four string-array resources, with section headers and dividers. The
 * list lives in faqItems, which is saved to the instance state bundle and restored in
 * onViewCreated, so the arrays are parsed only when nothing was restored. populateFaqItems turns
 * each array into a header and a run of question-answer items, and only FAQView entries reach the
 * adapter.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.adapters.FAQView
import com.banking.bankinglibrary.adapters.FAQAdapter as PelnoViaFAQAdapter
import com.banking.bankinglibrary.components.HeaderItemDecoration
import databinding.MobileCashFaqFragmentBinding

class PelnoViaFaqFragment : BankingFragment() {
    /**
     * Set in onCreateView and cleared in onDestroy; onViewCreated needs it to be non-null.
     */
    var binding: MobileCashFaqFragmentBinding? = null
    var faqItems: ArrayList<Parcelable> = ArrayList()

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MobileCashFaqFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    @Override
    override fun onDestroy() { super.onDestroy()
        binding = null }

    @Override
    override fun onResume() { super.onResume()
        val nav = requireIFSActivity()
        nav.actionBarWrapper.setTitle(getString(R.string.mobile_cash_faq_title))
        nav.actionBarWrapper.setDisplayHomeAsUpEnabled(true) }

    @Override
    override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("FAQ_LIST_BUNDLE",
            faqItems) }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { super.onViewCreated(view, savedInstanceState)
        // A restored bundle must hold the list under FAQ_LIST_BUNDLE, because a missing entry
        // makes the !! throw.
        if (savedInstanceState != null) { val tmpList = savedInstanceState.getParcelableArrayList<Parcelable>("FAQ_LIST_BUNDLE")
            faqItems = tmpList!! }
        if (faqItems.isEmpty()) { populateFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_access_codes_array))
            populateFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_transactions_array))
            populateFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_security_array))
            populateFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_atm_array)) }
        binding!!.run {
            pelnoViaFAQRecyclerView.layoutManager = LinearLayoutManager(activity)
            // filterIsInstance builds a new list, so later changes to faqItems do not reach the
            // adapter.
            pelnoViaFAQRecyclerView.adapter = PelnoViaFAQAdapter(faqItems.filterIsInstance<FAQView>())
            pelnoViaFAQRecyclerView.addItemDecoration(HeaderItemDecoration(pelnoViaFAQRecyclerView, pelnoViaFAQRecyclerView.adapter as PelnoViaFAQAdapter))
            val dividerItemDecoration = DividerItemDecoration(
                pelnoViaFAQRecyclerView.context, 
                (pelnoViaFAQRecyclerView.layoutManager as LinearLayoutManager).orientation)
            pelnoViaFAQRecyclerView.addItemDecoration(dividerItemDecoration) }
    }

    /**
     * An entry that contains both '|' and '?' becomes an Item: the question is the text before the
     * first '|' and the answer is the text up to the next '|'. Otherwise, only the entry at index
     * 0 becomes a Header, and later plain entries are dropped. For example, "Why?|Because" gives
     * Item("Why?", "Because"), and a first entry "Security" gives Header("Security").
     */
    companion object { @JvmStatic fun populateFaqItems(arrayList: ArrayList<Parcelable>, stringArray: Array<String>) {
        stringArray.forEachIndexed { index, string -> when {
                string.contains('|') && string.contains('?') -> string.split('|').apply {
                    arrayList.add(FAQView.Item(this[0], this[1])) }
                index == 0 -> arrayList.add(FAQView.Header(string)) } } }
    }
}
