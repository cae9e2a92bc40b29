/*
 * The callbacks through which the presenter hands the participants screen its loaded pages,
 * messages, renames and newly created groups.
 */
package co.valmera.app.ui.chat.participants

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel

/**
 * A conversation's participants screen, as its presenter drives it.
 */
interface ChatParticipantsMvpView : MvpView {

    /** A page of participants arrived; toClear: it replaces the list shown. */
    fun onParticipantsLoaded(
        response: ParticipantsResponseModel,
        toClear: Boolean,
        participants: ArrayList<ParticipantsResponseModel.Participant>
    )

    fun showToastRes(message: Int)

    fun showToast(message: String)

    /** A participant's permission or membership changed: the list is loaded again. */
    fun onParticipantsChanged()

    fun onGroupNameUpdated(groupName: String)

    /**
     * Gives the new group's id, which the screen keeps and loads participants for.
     */
    fun onGroupCreated(conversationId: String)
}
