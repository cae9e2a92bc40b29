/*
 * The calls a participants screen makes on its presenter, plus the paging state the screen reads
 * before it asks for another page.
 */
package co.valmera.app.ui.chat.participants

import app.account.viewmodel.MvpPresenter

/**
 * What a conversation's participants screen asks of its presenter.
 */
interface ChatParticipantsMvpPresenter<V : ChatParticipantsMvpView> : MvpPresenter<V> {

    var hasMore: Boolean

    /**
     * The view's scroll listener reads this, and the view sets it back to false when a page
     * arrives.
     */
    var loading: Boolean

    fun loadParticipants(toClear: Boolean, conversationId: String, search: String)

    fun updateReplyStatus(conversationId: String, partipactId: Int, canReply: Int)

    fun removeParticipant(conversationId: String, partipactId: Int)

    fun updateGroupName(conversationId: String, groupName: String)

    fun createGroup(conversationType: Int, conversaionName: String, list: ArrayList<Int>)
}
