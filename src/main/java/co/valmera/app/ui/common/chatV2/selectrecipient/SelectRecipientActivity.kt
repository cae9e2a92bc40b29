/*
 * Lists the users the injected presenter returns for one conversation, lets the user tick them and
 * sends the ticks back for that conversation. The list, the filter boxes and the buttons share
 * three pieces of state: users (the rows shown), selected (the ticks, keyed by user id) and
 * batchIds (the checked batches). Any change to batchIds restarts paging through fetch(true), and
 * scrolling to the end asks for the next page. The add button sends selected, and onGroupCreated
 * then closes the screen.
 */
package co.valmera.app.ui.common.chatV2.selectrecipient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.chat.users.ChatUsersView
import app.ui.chat.users.MvpPresenter
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Picks users to add to a group chat (EXTRA_PARAM_ONE: the conversation's id): the users who are
 * not in it yet, a page at a time, of all batches or of the batches picked among the filters.
 */
class SelectRecipientActivity : BaseActivity(), ChatUsersView {

    @Inject
    lateinit var presenter: MvpPresenter<ChatUsersView>

    private var conversationId = ""
    private val users = ArrayList<ChatUser>()
    /**
     * Keyed by user id, so a user is held once however often ticked; ticks are kept when the rows
     * reload.
     */
    private val selected = HashMap<Int, ChatUser>()
    private val batchIds = HashSet<Int>()
    private val adapter = UsersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_recipient)
        mActivityComponent.inject(this)
        presenter.attachView(this)
        conversationId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) ?: ""
        findViewById<RecyclerView>(R.id.rvChatPeople).apply {
            layoutManager = LinearLayoutManager(this@SelectRecipientActivity)
            adapter = this@SelectRecipientActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Asks for the next page only when the last row is visible, the presenter has
                    // more and no load is running, so one scroll doesn't queue several loads.
                    if (last == users.size - 1 && presenter.canLoadMore() && !presenter.isLoading()) fetch(false)
                }
            })
        }
        // Sends every ticked user, including ones no longer shown after a filter change, because
        // entries leave selected only when unticked.
        findViewById<Button>(R.id.btnAddSelected).setOnClickListener { presenter.createGroup(conversationId, selected, 1) }
        findViewById<Button>(R.id.btnFilterBatches).setOnClickListener {
            // showFilters appends boxes, so the old ones are cleared first; otherwise each tap
            // would add another copy of every batch.
            findViewById<LinearLayout>(R.id.llFilters).removeAllViews()
            presenter.fetchFilters(true, BATCH_FILTERS, null)
        }
        fetch(true)
    }

    private fun fetch(reset: Boolean) =
        presenter.fetchUsers(conversationId, reset, null, HashSet(batchIds), HashSet(), HashSet(), HashSet(), false)

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showUsers(loadMore: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int, isFetchAllUser: Boolean) {
        // loadMore false means a fresh first page, which replaces the rows; true appends.
        if (!loadMore) this.users.clear()
        this.users.addAll(users)
        adapter.notifyDataSetChanged()
    }

    /** The batches to filter by: each one checked narrows the list to its students. */
    override fun showFilters(loadMore: Boolean, filterData: FiltersData) {
        val filters = findViewById<LinearLayout>(R.id.llFilters)
        filterData.data.batchData.batchesList.forEach { batch ->
            val id = batch.batchId ?: return@forEach
            filters.addView(CheckBox(this).apply {
                text = batch.name
                // Restores the ticks when the boxes are rebuilt, since batchIds outlives them.
                isChecked = id in batchIds
                setOnCheckedChangeListener { _, checked ->
                    if (checked) batchIds.add(id) else batchIds.remove(id)
                    // Any change restarts from the first page: adding batch 7 to {3} reloads page
                    // one for {3, 7}.
                    fetch(true)
                }
            })
        }
    }

    override fun onGroupCreated() = finish()

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** The filters' type that lists batches (2: courses). */
        const val BATCH_FILTERS = "1"
    }

    private inner class UsersAdapter : RecyclerView.Adapter<UsersAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tvPersonName)
            val pick: CheckBox = view.findViewById(R.id.cbPerson)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_person, parent, false).apply {
                // The shared row layout has a remove button that picking doesn't use, so it is
                // hidden once for each inflated row.
                findViewById<View>(R.id.btnRemovePerson).visibility = View.GONE
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val user = users[position]
            val id = user.id ?: return
            holder.name.text = user.name
            // The listener is removed before isChecked is set, so a recycled row doesn't change
            // selected for the user it showed before.
            holder.pick.setOnCheckedChangeListener(null)
            holder.pick.isChecked = selected.containsKey(id)
            holder.pick.setOnCheckedChangeListener { _, checked -> if (checked) selected[id] = user else selected.remove(id) }
        }

        override fun getItemCount() = users.size
    }
}
