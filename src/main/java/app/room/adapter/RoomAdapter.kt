/*
 * Shows a list of room participants and lets the host allow or deny each participant's request to
 * speak. onBindViewHolder draws each row from the participant's state and attaches that row's
 * allow and deny click handlers. When handRaiseEnabled is true, the state comes from the peer's
 * handraise metadata, and actions go through HmsSdkHolder role changes or handraise messages.
 * Otherwise they go through ChatManager accept and reject calls keyed by connectionID. Binding and
 * clicks all read and write one adapter-wide micAllowed flag, so any row's state affects the allow
 * button on every other row.
 */
package app.room.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import androidx.databinding.DataBindingUtil

import co.valmera.app.data.model.antmedia.HandraiseMessage
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.khal.huvon.R

import app.core.client.ui.live.room.session.HandRaiseStatus
import app.live.hms.HmsSdkHolder
import app.live.utils.RequestStatus
import app.utils.ViewUtils

import app.live.chat.ChatManager

import app.core.client.databinding.ParticipantBinding

import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.models.role.HMSRole

/**
 * Click handlers change the participants list in place, setting muted and requestStatus at the
 * row's bound position. handRaiseEnabled picks between the HMS metadata mode and the ChatManager
 * mode for both drawing and actions.
 */
class RoomAdapter(private val participants: ArrayList<RoomParticipants>, private val handRaiseEnabled : Boolean ) : RecyclerView.Adapter<RoomAdapter.ParticipantViewHolder>() {

    /**
     * Assigned only if the SDK already exposes roles when the adapter is built. The click handlers
     * check isInitialized and otherwise read the roles from the SDK at click time.
     */
    lateinit var roles : List<HMSRole>
    /**
     * One flag shared by all rows. While it is true, tapping allow on any row only shows a warning
     * toast. It is set by binding a speaking row or by an allow tap, and cleared by withdraw, deny
     * or a failed role change.
     */
    private var micAllowed :Boolean = false
    /**
     * Holds the parent context from the latest onCreateViewHolder call and is null before any row
     * is created. Only the warning toast uses it.
     */
    var context: Context? = null
    /**
     * Fills in only the name and image. The adapter sets the admin label, the mic buttons and the
     * status text.
     */
    class ParticipantViewHolder(val binding: ParticipantBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(participants: RoomParticipants){
            binding.setName(participants.name)
            binding.setParticipantImage(participants.participantImage)
        }
    }

    init {
        Log.i("@@RoomRVAdapter",  "onCreateViewHolder: ")
        if(HmsSdkHolder.getSdk()?.roles!=null)
            roles = HmsSdkHolder.getSdk()?.roles!!
    }

    override fun getItemCount(): Int{
        return participants.size
    }

    /**
     * Draws the row in three steps: name and image, then the admin label, then the mic controls
     * for the active mode. It then replaces both click listeners, which capture this position and
     * participant.
     */
    override fun onBindViewHolder(holder: ParticipantViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val participant = participants[position]
        holder.bind(participant)

        // Only userType 0 shows the admin label. Every other value hides it, so a recycled row
        // never keeps a stale label.
        if(participant.userType == 0) ViewUtils.show(holder.binding.tvAdmin)
        else ViewUtils.hide(holder.binding.tvAdmin)

        if (handRaiseEnabled) {
            val peer = participant.hmsPeer
            val studentMetaData = participant.studentMetaData

            // With no HMS peer, the mic controls stay hidden whatever the metadata says.
            if (peer != null) {
                Log.i("@@RoomRVAdapter", "onBindViewHolder: peer: ${peer.name}; role: ${peer.hmsRole.name}; handraise status: ${ studentMetaData?.handraiseStatus }; peer hr status: ${peer.metadata}")

                // The metadata status is a string compared with HandRaiseStatus enum names. For
                // example, "HR_REQ" shows both buttons with "requesting to speak", and "HR_ACC"
                // shows only deny with "is speaking".
                if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ.name) {
                    ViewUtils.show(holder.binding.ivMicAllow)
                    ViewUtils.show(holder.binding.ivMicDeny)
                    ViewUtils.show(holder.binding.tvParticipantStatus)
                    holder.binding.setStatus(holder.binding.root.context.resources.getString(R.string.requesting_to_speak))
                }
                else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_ACC.name) {
                    // Binding any accepted row sets the shared flag, which blocks allow on every
                    // row until something clears it.
                    micAllowed = true
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.show(holder.binding.ivMicDeny)
                    ViewUtils.show(holder.binding.tvParticipantStatus)

                    holder.binding.setStatus(holder.binding.root.context.resources.getString(R.string.is_speaking))
                }
                else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ_WITHDRAW.name) {
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.hide(holder.binding.ivMicDeny)
                    ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
                }
                else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name) {
                    // An accepted request that is withdrawn clears the shared flag. The plain
                    // request withdrawal above leaves the flag as it is.
                    micAllowed = false
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.hide(holder.binding.ivMicDeny)
                    ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
                }
                else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ_REJ.name) {
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.hide(holder.binding.ivMicDeny)
                    ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
                }
                else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_NONE.name) {
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.hide(holder.binding.ivMicDeny)
                    ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
                }
                else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HANDRAISE_DISABLED.name) {
                    // Treated the same as HR_ACC: the participant counts as speaking and sets the
                    // shared flag.
                    micAllowed = true
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.show(holder.binding.ivMicDeny)
                    ViewUtils.show(holder.binding.tvParticipantStatus)

                    holder.binding.setStatus(holder.binding.root.context.resources.getString(R.string.is_speaking))
                }
                else {
                    // A null metadata object or any status not listed above falls back to hiding
                    // the controls.
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.hide(holder.binding.ivMicDeny)
                    ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
                }
            } else {
                ViewUtils.hide(holder.binding.ivMicAllow)
                ViewUtils.hide(holder.binding.ivMicDeny)
                ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
            }
        }
        else {
            // Non-HMS mode stores requestStatus as an int, so it is compared with the enum's
            // ordinal. Any non-accepted value on a requested row draws it as pending.
            if (participant.isHandRaiseRequested) {
                if (participant.requestStatus == RequestStatus.ACCEPTED.ordinal) {
                    micAllowed = true
                    ViewUtils.hide(holder.binding.ivMicAllow)
                    ViewUtils.show(holder.binding.ivMicDeny)
                    ViewUtils.show(holder.binding.tvParticipantStatus)

                    holder.binding.setStatus(holder.binding.root.context.resources.getString(R.string.is_speaking))

                } else {
                    ViewUtils.show(holder.binding.ivMicAllow)
                    ViewUtils.show(holder.binding.ivMicDeny)
                    ViewUtils.show(holder.binding.tvParticipantStatus)

                    holder.binding.setStatus(holder.binding.root.context.resources.getString(R.string.requesting_to_speak))
                }
            } else {
                ViewUtils.hide(holder.binding.ivMicAllow)
                ViewUtils.hide(holder.binding.ivMicDeny)
                ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
            }
        }


        // Allowing a participant updates the row and the flag at once, before the role change or
        // chat call reports back.
        holder.binding.ivMicAllow.setOnClickListener {

            // Only one participant may be allowed at a time. A second tap while any row holds the
            // flag does nothing beyond the toast.
            if(micAllowed) {
                Toast.makeText(context, holder.itemView.context.getString(R.string.call_on_progress_one_participant_warning),Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            micAllowed = true
            ViewUtils.hide(holder.binding.ivMicAllow)
            ViewUtils.show(holder.binding.ivMicDeny)
            ViewUtils.show(holder.binding.tvParticipantStatus)

            holder.binding.setStatus(holder.binding.root.context.resources.getString(R.string.is_speaking))

            // Marks the participant unmuted in the shared list at the bound index.
            participants[position].muted = false

            if (handRaiseEnabled) {
                // Uses the cached roles when initialized, else the SDK's current roles. A missing
                // SDK or missing roles give a null result.
                val studentRole: HMSRole? = (if (::roles.isInitialized) roles else HmsSdkHolder.getSdk()?.roles)?.find { it.name=="studenthandraise" }

                val peer = participant.hmsPeer
                // The role change runs only when both the peer and the "studenthandraise" role
                // exist. Otherwise the optimistic row state set above stays as it is.
                if (peer != null && studentRole != null) {
                    val hms = HmsSdkHolder.getSdk() ?: return@setOnClickListener
                    hms.changeRole(
                        peer,
                        studentRole,
                        true,
                        object : HMSActionResultListener {
                            // On failure, the row returns to the pending-request look and the
                            // shared flag is cleared so another allow can be tried.
                            override fun onError(error: HMSException) {
                                Log.i("@@RoomRVAdapter",  "changeRole to handraise: onError: ${error.description}")
                                ViewUtils.show(holder.binding.ivMicAllow)
                                ViewUtils.show(holder.binding.ivMicDeny)
                                ViewUtils.show(holder.binding.tvParticipantStatus)

                                holder.binding.setStatus(holder.binding.root.context.resources.getString(R.string.requesting_to_speak))

                                micAllowed = false
                            }

                            // requestStatus becomes ACCEPTED only once the role change succeeds.
                            override fun onSuccess() {
                                Log.i("@@RoomRVAdapter",  "changeRole to handraise: onSuccess:")
                                participants[position].requestStatus = RequestStatus.ACCEPTED.ordinal

                            }
                        })


                }
            } else {
                // In chat mode, the status is set to accepted right away. The accept message is
                // sent only if the participant has a connectionID.
                participants[position].requestStatus = RequestStatus.ACCEPTED.ordinal
                participant.connectionID?.let { ChatManager.getInstance().acceptSpeaker(it) }
            }
        }

        // In HMS mode the row resets right away, before the role change finishes. In chat mode the
        // row is not redrawn here.
        holder.binding.ivMicDeny.setOnClickListener {

            if(handRaiseEnabled) {
                ViewUtils.show(holder.binding.ivMicAllow)
                ViewUtils.hide(holder.binding.ivMicDeny)
                ViewUtils.makeInvisible(holder.binding.tvParticipantStatus)
                Log.i("@@RoomRVAdapter", "participantView.ivMicDeny ")
                // Denying returns the peer to the "student" role. The lookup falls back to the
                // SDK's roles in the same way as the allow handler.
                val studentRole: HMSRole? = (if (::roles.isInitialized) roles else HmsSdkHolder.getSdk()?.roles)?.find { it.name=="student" }
                Log.i("@@RoomRVAdapter", "onBindViewHolder: student role = ${studentRole?.name}")
                val peer = participant.hmsPeer  ?: return@setOnClickListener
                Log.i("@@RoomRVAdapter", "participant.hmsPeer: name: ${peer.name}; role: ${peer.hmsRole.name}; id: ${peer.customerUserID}")
                if (studentRole != null) {
                    Log.i("@@RoomRVAdapter", "student : ${peer.name}; role match = ${(peer.hmsRole.name == "student")}")
                    // A peer already in the "student" role has a pending request rather than an
                    // active mic. It gets a HR_REQ_REJ handraise message carrying its
                    // customerUserID instead of a role change.
                    if (peer.hmsRole.name == "student") {
                        val handraiseMsg = HandraiseMessage(HandRaiseStatus.HR_REQ_REJ.name,peer.customerUserID )
                        HmsSdkHolder.sendHandraiseMessage(handraiseMsg)
                    } else {
                        val hms = HmsSdkHolder.getSdk() ?: return@setOnClickListener
                        // The flag and requestStatus change only in onSuccess. A failed role
                        // change keeps the participant counted as speaking.
                        hms.changeRole(
                            peer,
                            studentRole,
                            true,
                            object : HMSActionResultListener {
                                // On failure, all three controls are shown again, but the status
                                // text and the shared flag are left unchanged.
                                override fun onError(error: HMSException) {
                                    Log.i("@@RoomRVAdapter",  "changeRole to student: onError: ${error.description}")
                                    ViewUtils.show(holder.binding.ivMicAllow)
                                    ViewUtils.show(holder.binding.ivMicDeny)
                                    ViewUtils.show(holder.binding.tvParticipantStatus)
                                }

                                // Success clears the shared flag, so allow works again on any row,
                                // and records REJECTED at the bound index.
                                override fun onSuccess() {
                                    Log.i("@@RoomRVAdapter",  "changeRole to student: onSuccess:")
                                    micAllowed = false
                                    participants[position].requestStatus = RequestStatus.REJECTED.ordinal

                                }
                            })
                    }
                }
            }
            else {
                // 96 while the request is still pending, 97 once the participant has been allowed to speak
                val rejectReason = if(holder.binding.ivMicAllow.visibility == View.VISIBLE)
                    96
                else
                    97

                // No reject is sent when the participant has no connectionID, though the flag is
                // still cleared below for reason 97.
                participant.connectionID?.let { ChatManager.getInstance().rejectSpeaker(it, rejectReason) }

                // Rejecting a pending request leaves the shared flag alone, because it was not set
                // for that participant.
                if(rejectReason == 97)
                    micAllowed = false
            }
        }
    }

    /**
     * Inflates rv_room_layout through data binding without attaching it to the parent, and records
     * the parent's context for the toast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val participantView = DataBindingUtil.inflate<ParticipantBinding>(layoutInflater, R.layout.rv_room_layout, parent, false)

        context = parent.context

        return ParticipantViewHolder(participantView)
    }

    /**
     * The item id is the list index, so an id follows the position rather than the participant.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
