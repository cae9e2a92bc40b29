/*
 * Extends the account MvpPresenter with the chat-user picker's calls, with the view type bound to
 * ChatUsersView.
 */
package app.ui.chat.users

import co.valmera.app.data.model.chatV2.ChatUser
import java.util.HashMap
import java.util.HashSet

/**
 * What the chat users picker asks of its presenter: the paged, filtered user list, the filter
 * lists, and adding the picked users to a group.
 */
interface MvpPresenter<V : ChatUsersView> : app.account.viewmodel.MvpPresenter<V> {

    fun isLoading(): Boolean

    fun canLoadMore(): Boolean

    /**
     * Each user filter travels as a set of ids beside the type, search text and the resetOffset
     * and isFetchAllUser flags.
     */
    fun fetchUsers(type: String?, resetOffset: Boolean, search: String?, batchId: HashSet<Int>, courseId: HashSet<Int>, appDownloadsId: HashSet<Int>, userType: HashSet<Int>, isFetchAllUser: Boolean)

    fun fetchFilters(resetOffset: Boolean, type: String?, search: String?)

    fun createGroup(conversationId: String?, selectedList: HashMap<Int, ChatUser>?, action: Int)
}
