package app.ui.chat.users

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData

interface ChatUsersView: MvpView {

    /**
     * loadMore is true when the results should be appended to the existing list.
     */
    fun showUsers(loadMore: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int,isFetchAllUser: Boolean)

    fun showFilters(loadMore: Boolean,filterData: FiltersData)

    fun onGroupCreated()

    /** Shows a message to the user (e.g. that nobody was picked). */
    fun showMessage(message: String?)

}
