/*
 * Shows a conversation's participants a page at a time and sends every edit to the injected
 * presenter. The presenter's callbacks fill the shared participants list and set the activity's
 * title. onCreate must attach the view and read the conversation id before anything calls the
 * presenter. onResume loads the first page. Scrolling to the last row asks for the next page while
 * the presenter reports more and is not loading. CreateGroupActivity reuses the whole screen and
 * changes only how a name is saved.
 */
package co.valmera.app.ui.chat.participants

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * A group chat's participants: who can reply, removing one, adding more (SelectRecipientActivity),
 * and the group's name. Opened by a CHAT_PARTICIPANTS deeplink whose paramOne is the conversation's
 * id. A failed call is offered for retry.
 */
open class ChatParticipantsActivity : BaseActivity(), ChatParticipantsMvpView {

    @Inject
    lateinit var presenter: ChatParticipantsMvpPresenter<ChatParticipantsMvpView>

    /**
     * Protected so that CreateGroupActivity can tell a group that doesn't exist yet (empty id)
     * from an existing one; onGroupCreated fills it in.
     */
    protected var conversationId = ""
    /**
     * The rows the adapter shows; onParticipantsLoaded is the only place that replaces or extends
     * them.
     */
    private val participants = ArrayList<ParticipantsResponseModel.Participant>()
    private val adapter = ParticipantsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_participants)
        mActivityComponent.inject(this)
        presenter.attachView(this)
        // An intent without the extra leaves the id empty, and onResume then loads nothing.
        conversationId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) ?: ""
        findViewById<RecyclerView>(R.id.rvChatPeople).apply {
            layoutManager = LinearLayoutManager(this@ChatParticipantsActivity)
            adapter = this@ChatParticipantsActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // With 20 rows loaded, showing row 19 asks for the next page. It does so only
                    // while the presenter reports more pages and no request is running, so a fast
                    // scroll doesn't fire duplicate loads.
                    if (last == participants.size - 1 && presenter.hasMore && !presenter.loading) {
                        presenter.loadParticipants(false, conversationId, "")
                    }
                }
            })
        }
        findViewById<Button>(R.id.btnSaveGroupName).setOnClickListener {
            // Trimmed, so a name of only spaces reaches the presenter as an empty string.
            saveGroupName(findViewById<EditText>(R.id.etGroupName).text.toString().trim())
        }
        findViewById<Button>(R.id.btnAddParticipants).setOnClickListener {
            // Gives the picker this conversation's id, so the users it adds join this
            // conversation.
            startActivity(Intent(this, SelectRecipientActivity::class.java).putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, conversationId))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page whenever the screen returns, so participants added in the
        // picker appear.
        if (conversationId.isNotEmpty()) presenter.loadParticipants(true, conversationId, "")
    }

    /**
     * CreateGroupActivity overrides this to create the group while no conversation id exists yet.
     */
    protected open fun saveGroupName(name: String) = presenter.updateGroupName(conversationId, name)

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onParticipantsLoaded(
        response: ParticipantsResponseModel,
        toClear: Boolean,
        participants: ArrayList<ParticipantsResponseModel.Participant>
    ) {
        // Clears the flag the scroll listener checks, so the next page can be requested.
        presenter.loading = false
        // toClear true (a first page) replaces the rows; false appends, so page two follows page
        // one.
        if (toClear) this.participants.clear()
        this.participants.addAll(participants)
        adapter.notifyDataSetChanged()
    }

    override fun showToastRes(message: Int) = showToast(getString(message))

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reloads from the first page instead of editing one row in place.
     */
    override fun onParticipantsChanged() = presenter.loadParticipants(true, conversationId, "")

    override fun onGroupNameUpdated(groupName: String) {
        title = groupName
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        // The snackbar stays until the user acts; retry hands the failed call's bundle and tag
        // back to the presenter.
        Snackbar.make(findViewById(R.id.rvChatPeople), R.string.base_error_generic, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.base_retry) { presenter.retryApiCall(bundle, apiTag) }.show()
    }

    override fun onGroupCreated(conversationId: String) {
        // Stored so that later saves rename this conversation instead of creating another group.
        this.conversationId = conversationId
        presenter.loadParticipants(true, conversationId, "")
    }

    private inner class ParticipantsAdapter : RecyclerView.Adapter<ParticipantsAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tvPersonName)
            val canReply: CheckBox = view.findViewById(R.id.cbPerson)
            val remove: Button = view.findViewById(R.id.btnRemovePerson)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_person, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val participant = participants[position]
            val id = participant.id ?: return
            holder.name.text = participant.name
            holder.canReply.setText(R.string.can_reply)
            // Detaching the old listener first stops the isChecked assignment on a recycled row
            // from sending a reply-status update for the participant that row showed before.
            holder.canReply.setOnCheckedChangeListener(null)
            // A canReply of 1 shows checked; any other value shows unchecked.
            holder.canReply.isChecked = participant.canReply == 1
            holder.canReply.setOnCheckedChangeListener { _, checked ->
                presenter.updateReplyStatus(conversationId, id, if (checked) 1 else 0)
            }
            holder.remove.setOnClickListener { presenter.removeParticipant(conversationId, id) }
        }

        override fun getItemCount() = participants.size
    }
}
