/*
 * Shows the search history of the current search type and turns a tap into a new search. It shares
 * SearchHistoryViewModel, obtained for ViewModelUtils.hostOf(fragment), with the screen. Every
 * search, from either place, updates key and makes this list reload from Realm.
 */
package searchadapter

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telrono.zhongyaodaquan.R
import core.ViewModelUtils
import databinding.ItemSearchKeyBinding
import io.realm.Realm
import repository.HistoryRepository
import viewmodel.SearchHistoryViewModel

/**
 * The kept keys of the screen's search type, newest first, in item_search_key rows; a tap searches
 * the key again. The list is read again after each search and on refresh().
 */
class HistoryRecordAdapter(fragment: Fragment, private val realm: Realm) :
    RecyclerView.Adapter<BaseListAdapter.BindingHolder<ItemSearchKeyBinding>>() {

    private val viewModel = ViewModelUtils.obtainViewModel(
        ViewModelUtils.hostOf(fragment), SearchHistoryViewModel::class.java, true)!!

    private var keys: List<String> = emptyList()

    init {
        refresh()
        // Uses the view's lifecycle owner, so the adapter must be built after the fragment's view
        // exists. The ViewModel saves a key before setting it, so the reload already sees it.
        viewModel.key.observe(fragment.viewLifecycleOwner) { refresh() }
    }

    fun refresh() {
        // Copies the keys out of the Realm results, dropping nulls, and reverses them: stored a,
        // b, c show as c, b, a.
        keys = HistoryRepository.query(realm, viewModel.searchType()).mapNotNull { it.key }.asReversed()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = keys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListAdapter.BindingHolder<ItemSearchKeyBinding> =
        BaseListAdapter.BindingHolder(DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_search_key, parent, false))

    override fun onBindViewHolder(holder: BaseListAdapter.BindingHolder<ItemSearchKeyBinding>, position: Int) {
        val key = keys[position]
        holder.binding.str = key
        holder.binding.executePendingBindings()
        holder.itemView.setOnClickListener { viewModel.search(key) }
    }
}
