/*
 * Loads a paged list of chat users and paged filter options from the data manager, and sends
 * chosen participants to update a conversation, passing each result to a ChatUsersView. Every
 * request subscribes on the io scheduler, is observed on the ui scheduler and is added to the
 * injected CompositeDisposable. Both fetch methods share offset, pageSize and hasMore: a call with
 * resetOffset true starts again from offset 0, and each full page moves the offset on by pageSize.
 * The loading and hasMore flags back isLoading and canLoadMore, which a caller can check before
 * asking for the next page.
 */
package app.ui.chat.users

import android.os.Bundle
import android.text.TextUtils
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.khal.huvon.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject

class ChatUsersPresenter<V : ChatUsersView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MvpPresenter<V> {

    /**
     * Set true at the start of fetchUsers and cleared once its result or error is handled;
     * isLoading reports it.
     */
    private var loading = false
    /**
     * Cleared when a page comes back shorter than pageSize and set again by resetOffset;
     * canLoadMore reports it.
     */
    private var hasMore = true
    private var includeAdmins = false

    /**
     * Number of items already paged past; sent with each request and moved on by pageSize after a
     * full page.
     */
    var offset = 0
    var pageSize = 20

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun canLoadMore(): Boolean {
        return hasMore
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Requests one page of users; a blank search and every empty id set are sent as null.
     */
    override fun fetchUsers(type: String?, resetOffset: Boolean, search: String?, batchId: HashSet<Int>, courseId: HashSet<Int>, appDownloadsId: HashSet<Int>, userType: HashSet<Int>, isFetchAllUser: Boolean) {
        mvpView.showLoading()
        setLoading(true)
        if (resetOffset) {
            resetOffset()
        }

        if (includeAdmins) {
            userType.add(3)
        }

        // Each non-empty set is sent as its printed form with spaces removed, so a set holding 4
        // and 12 prints as [4, 12] and is sent as [4,12]; HashSet gives no set order, so the ids
        // may come out in any order.
        compositeDisposable.add(dataManager.fetchChatUsers(
                dataManager.accessToken, type,
                if (TextUtils.isEmpty(search)) null else search,
                if (batchId.size == 0) null else batchId.toString().replace(" ", ""),
                if (courseId.size == 0) null else courseId.toString().replace(" ", ""),
                if (appDownloadsId.size == 0) null else appDownloadsId.toString().replace(" ", ""),
                if (userType.size == 0) null else userType.toString().replace(" ", ""), pageSize, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Nothing is shown or changed if the view was detached before the reply
                    // arrived.
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    // A short page ends paging: with pageSize 20, a reply of 20 users moves offset
                    // from 0 to 20 and keeps paging on, while 7 users stops it and leaves offset
                    // as it was.
                    if (it.data.users.size < pageSize) {
                        setHasMore(false)
                    } else {
                        offset += pageSize
                        setHasMore(true)
                    }
                    // The first argument fills the view's loadMore flag, which is true unless this
                    // call restarted from offset 0.
                    mvpView.showUsers(!resetOffset, it.data.users, it.data.totalCount, it.data.recipientAllowed, isFetchAllUser)
                    mvpView.hideLoading()
                    setLoading(false)

                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    setLoading(false)
                    handleApiError(it as? RetrofitException, null, API_GET_USERS)
                }))
    }

    /**
     * Requests filter options; pageSize and offset are sent only when a type is given, otherwise
     * both go as null.
     */
    override fun fetchFilters(resetOffset: Boolean, type: String?, search: String?) {
        mvpView.showLoading()
        if (resetOffset) {
            resetOffset()
        }

        compositeDisposable.add(dataManager.fetchFilters(
                dataManager.accessToken, type,
                search, 
                if (TextUtils.isEmpty(type)) null else pageSize,
                if (TextUtils.isEmpty(type)) null else offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({

                    if (!isViewAttached) {
                        return@subscribe
                    }
                    // Only type "1", checked on the batch list, and type "2", checked on the
                    // course list, can end paging; any other type, including none, advances offset
                    // by pageSize and keeps hasMore true.
                    if (type.equals("1") && it.data.batchData.batchesList.size < pageSize) {
                        setHasMore(false)
                    } else if (type.equals("2") && it.data.courseData.coursesList.size < pageSize) {
                        setHasMore(false)
                    } else {
                        offset += pageSize
                        setHasMore(true)
                    }
                    mvpView.showFilters(resetOffset, it)
                    mvpView.hideLoading()
                    setLoading(false)

                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    setLoading(false)
                    handleApiError(it as? RetrofitException, null, API_GET_USERS)
                }))
    }

    /**
     * Sends the keys of selectedList as participant ids for the conversation and action; a null or
     * empty map sends nothing and shows a message instead.
     */
    override fun createGroup(conversationId: String?, selectedList: HashMap<Int, ChatUser>?, action: Int) {
        val selectedIds = ArrayList<Int>()
        if (selectedList != null) {
            for (entrySet in selectedList.entries) {
                selectedIds.add(entrySet.key)
            }
        }

        if (selectedIds.isNotEmpty()) {

            mvpView.showLoading()
            compositeDisposable.add(dataManager.updateChatParticipants(dataManager.accessToken, buildGroupRequest(conversationId, selectedIds, action))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        mvpView.hideLoading()
                        mvpView.onGroupCreated()

                    }, {
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        mvpView.hideLoading()
                        // The failed call's arguments go with the error under the PARAM_ keys,
                        // tagged API_CREATE_GROUP.
                        handleApiError(it as? RetrofitException, Bundle().apply {
                            putString(PARAM_CONVERSATION_ID, conversationId)
                            putInt(PARAM_ACTION, action)
                            putIntegerArrayList(PARAM_CONVERSATION_LIST, selectedIds)
                        }, API_CREATE_GROUP)
                    }))
        } else {
            mvpView.showMessage(ValmeraApplication.context.getString(R.string.select_atleast_one_participant))
        }
    }

    /**
     * Builds a body such as {"_conversationId":"c1","action":2,"participantIdList":[4,9]}; the
     * TypeToken gives Gson the list's Int element type.
     */
    fun buildGroupRequest(conversationId: String?, participantIdList: ArrayList<Int>?, action: Int): JsonObject {

        val jsonBody = JsonObject()
        jsonBody.addProperty("_conversationId", conversationId)
        jsonBody.addProperty("action", action)
        jsonBody.add("participantIdList", Gson().toJsonTree(participantIdList, object : TypeToken<ArrayList<Int>>() {}.type).asJsonArray)
        return jsonBody
    }

    /**
     * Restarts paging from the first page; both fetch methods call it before building a request
     * when resetOffset is true.
     */
    fun resetOffset() {
        offset = 0
        setHasMore(true)
    }

    /**
     * Tags passed to handleApiError name the request that failed; the PARAM_ keys name the Bundle
     * entries of a failed participant update.
     */
    companion object {
        const val API_GET_USERS = "API_GET_USERS"
        const val API_CREATE_GROUP = "API_CREATE_GROUP"
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val PARAM_ACTION = "PARAM_ACTION"
        const val PARAM_CONVERSATION_LIST = "PARAM_CONVERSATION_LIST"
    }

}
