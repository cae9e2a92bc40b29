/*
 * Drives a chat participants screen by sending participant, reply-permission, group-name and
 * group-creation requests through the DataManager and reporting results to the attached view. Each
 * public method builds a Gson JsonObject, subscribes on the io scheduler, observes on the ui
 * scheduler and adds the subscription to the shared CompositeDisposable. On failure it packs its
 * arguments into a Bundle under an API tag for handleApiError, and retryApiCall reads the same
 * keys back to repeat the call. Participant loading pages through results using offset, pageSize
 * and hasMore, which resetPagination restores when a load asks to clear.
 */
package co.valmera.app.ui.chat.participants

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.khal.huvon.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ChatParticipantsPresenter<V : ChatParticipantsMvpView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ChatParticipantsMvpPresenter<V> {

    /**
     * Serves both as the request limit and as the end test: a page with fewer items than this
     * means nothing more is left.
     */
    var pageSize = 20
    /**
     * Advances only after a full page, so the next request starts right after the items already
     * shown.
     */
    var offset = 0
    override var hasMore = true

    override var loading = false

    /**
     * With toClear, pagination is reset before the request, so offset 0 is sent. Example with
     * pageSize 20: a first page of 20 items sets offset to 20 and keeps hasMore true; a next page
     * of 7 items sets hasMore false and leaves offset at 20.
     */
    override fun loadParticipants(toClear: Boolean, conversationId: String, search: String) {
        getMvpView().showLoading()
        loading = true
        if(toClear) {
            resetPagination()
        }
        getCompositeDisposable().add(getDataManager().fetchParticipants(getDataManager().getAccessToken(), conversationId, search, pageSize, offset)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    // Results that arrive after the view has detached are dropped without touching
                    // the view.
                    if (!isViewAttached()) return@subscribe

                    // A null response or list leaves offset and hasMore unchanged, and the view
                    // then receives an empty list.
                    it.participantsResponse?.participantList?.apply {
                        if (size < pageSize)
                            hasMore = false
                        else {
                            hasMore = true
                            offset += pageSize
                        }
                    }

                    getMvpView().hideLoading()
                    getMvpView().onParticipantsLoaded(it, toClear, ArrayList(it.participantsResponse?.participantList ?: emptyList()))
                }, {
                    if (!isViewAttached()) return@subscribe
                    getMvpView().hideLoading()
                    // Errors that are not a RetrofitException reach handleApiError as null.
                    val error = it as? RetrofitException
                    val bundle = Bundle()
                    // These keys and the tag must match the ones read back in retryApiCall.
                    bundle.putString("PARAM_CONVERSATION_ID", conversationId)
                    bundle.putString("PARAM_QUERY", search)
                    bundle.putBoolean("PARAM_TO_CLEAR", toClear)
                    handleApiError(error, bundle, "API_GET_PARTICIPANTS_LIST")
                }))
    }

    /**
     * Passes an empty name and action -1, so the built request carries canReply as its only
     * optional field besides participantId.
     */
    override fun updateReplyStatus(conversationId: String, partipactId: Int, canReply: Int) {
        getCompositeDisposable().add(getDataManager().updateChatPermissions(getDataManager().getAccessToken(), buildReplyStatusRequest(conversationId, partipactId, "", canReply, -1))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ it ->
                    if (!isViewAttached()) return@subscribe

                    // Only 0 counts as replies off; any other value shows the turned-on message.
                    if (canReply == 0)
                        getMvpView().showToastRes(R.string.replies_are_turned_off)
                    else getMvpView().showToast(ValmeraApplication.instance.getString(R.string.replies_are_turned_on))

                    // Tells the view the participant data changed, so it can reload it.
                    getMvpView().onParticipantsChanged()
                    getMvpView().hideLoading()

                }, {
                    if (!isViewAttached()) return@subscribe
                    getMvpView().hideLoading()
                    val error = it as? RetrofitException
                    val bundle = Bundle()
                    bundle.putString("PARAM_CONVERSATION_ID", conversationId)
                    bundle.putInt("PARAM_PARTICIPANT_ID", partipactId)
                    bundle.putInt("PARAM_REPLY_STATUS", canReply)
                    handleApiError(error, bundle, "API_SWITCH_REPLY_STATUS")

                }))
    }

    /**
     * Action 0 with canReply -1 makes buildConversationRequest send the participant inside
     * participantIdList together with action 0.
     */
    override fun removeParticipant(conversationId: String, partipactId: Int) {
        getCompositeDisposable().add(getDataManager().updateChatParticipants(getDataManager().getAccessToken(), buildConversationRequest(conversationId, partipactId, "", -1, 0))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ it ->
                    if (!isViewAttached()) return@subscribe

                    getMvpView().showToast(ValmeraApplication.instance.getString(R.string.participant_removed))
                    getMvpView().onParticipantsChanged()
                    getMvpView().hideLoading()

                }, {
                    if (!isViewAttached()) return@subscribe

                    getMvpView().hideLoading()
                    val error = it as? RetrofitException
                    val bundle = Bundle()
                    bundle.putString("PARAM_CONVERSATION_ID", conversationId)
                    bundle.putInt("PARAM_PARTICIPANT_ID", partipactId)
                    handleApiError(error, bundle, "API_REMOVE_PARTICIPANT")

                }))
    }

    /**
     * ParticipantId -1 leaves out participantIdList; an empty groupName falls through both -1
     * branches, so only the conversation id would be sent.
     */
    override fun updateGroupName(conversationId: String, groupName: String) {
        getCompositeDisposable().add(getDataManager().updateConversation(getDataManager().getAccessToken(), buildConversationRequest(conversationId, -1, groupName, -1, -1))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ it ->
                    if (!isViewAttached()) return@subscribe
                    getMvpView().onGroupNameUpdated(groupName)
                    getMvpView().hideLoading()
                }, {
                    if (!isViewAttached()) return@subscribe
                    getMvpView().hideLoading()
                    val error = it as? RetrofitException
                    val bundle = Bundle()
                    bundle.putString("PARAM_CONVERSATION_ID", conversationId)
                    bundle.putString("PARAM_GROUP_NAME", groupName)
                    handleApiError(error, bundle, "API_UPDATE_GROUP_NAME")
                }))
    }

    override fun createGroup(conversationType: Int, conversaionName: String, list: ArrayList<Int>) {
        // Only this method and loadParticipants show loading themselves; the other calls only hide
        // it.
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().createConversation(getDataManager().getAccessToken(), buildCreateGroupRequest(conversationType, conversaionName, list))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ it ->
                    getMvpView().hideLoading()
                    // Hands the view the id of the newly created conversation from the response.
                    getMvpView().onGroupCreated(it.conversationDetail.conversationId)
                }, {
                    if (!isViewAttached()) return@subscribe
                    getMvpView().hideLoading()
                    val error = it as? RetrofitException
                    val bundle = Bundle()
                    bundle.putInt("PARAM_CONVERSATION_TYPE", conversationType)
                    bundle.putString("PARAM_CONVERSATION_NAME", conversaionName)
                    // The whole id list is kept so a retry can rebuild the same request.
                    bundle.putIntegerArrayList("PARAM_CONVERSATION_LIST", list)
                    handleApiError(error, bundle, "API_CREATE_GROUP")
                }))
    }

    private fun buildCreateGroupRequest(conversationType: Int, conversationName: String, list: ArrayList<Int>): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("conversationType", conversationType)
        jsonObject.addProperty("conversationName", conversationName)
        // 8: teacher-to-student group source
        if (isTutor())
            jsonObject.addProperty("conversationSource", 8)

        // The TypeToken gives Gson the element type, so a list such as [3, 9] becomes the JSON
        // array [3, 9].
        val participantsGson = Gson().toJsonTree(list, ParticipantListType().type)
        jsonObject.add("participantList", participantsGson.asJsonArray)
        return jsonObject
    }

    /**
     * Only one of name, action and canReply is written, in that order of priority. Example
     * removeParticipant("c1", 42) gives
     * {"_conversationId":"c1","participantIdList":[42],"action":0}.
     */
    private fun buildConversationRequest(conversationId: String, participantId: Int, conversationName: String, canReply: Int, action: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("_conversationId", conversationId)
        // -1 means no participant, and the list field is then omitted.
        if (participantId != -1) {
            val participantsGson = Gson().toJsonTree(arrayListOf(participantId), ParticipantIdListType().type)
            jsonObject.add("participantIdList", participantsGson.asJsonArray)
        }

        if (conversationName.isNotEmpty())
            jsonObject.addProperty("conversationName", conversationName)
        else if (action != -1)
            jsonObject.addProperty("action", action)
        else if (canReply != -1)
            jsonObject.addProperty("canReply", canReply)

        return jsonObject
    }

    /**
     * Same priority rules as buildConversationRequest, but the participant goes in as a single
     * number. Example updateReplyStatus("c1", 42, 0) gives
     * {"_conversationId":"c1","participantId":42,"canReply":0}.
     */
    private fun buildReplyStatusRequest(conversationId: String, partipactId: Int, conversationName: String, canReply: Int, action: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("_conversationId", conversationId)
        if (partipactId != -1)
            jsonObject.addProperty("participantId", partipactId)

        if (conversationName.isNotEmpty())
            jsonObject.addProperty("conversationName", conversationName)
        else if (action != -1)
            jsonObject.addProperty("action", action)
        else if (canReply != -1)
            jsonObject.addProperty("canReply", canReply)

        return jsonObject
    }

    /**
     * Repeats the call named by apiTag with arguments read from the Bundle saved on failure; a
     * null bundle or an unknown tag does nothing.
     */
    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_GET_PARTICIPANTS_LIST" -> {
                bundle?.let {
                    // The stored toClear flag is passed back unchanged, so a retried clearing load
                    // resets pagination again.
                    val isLoadMore = it.getBoolean("PARAM_TO_CLEAR", false)
                    // A missing id falls back to "N/A", which is then sent as the conversation id.
                    val conversationId = it.getString("PARAM_CONVERSATION_ID", "N/A")
                    val query = it.getString("PARAM_QUERY", "")
                    loadParticipants(isLoadMore, conversationId, query)
                }
            }
            "API_SWITCH_REPLY_STATUS" -> {
                bundle?.let {
                    val conversationId = it.getString("PARAM_CONVERSATION_ID", "N/A")
                    // Bundle.getInt returns 0 when the key is absent.
                    val participantId = it.getInt("PARAM_PARTICIPANT_ID")
                    // A missing status becomes -1, so the rebuilt request has no canReply field.
                    val replyStatus = it.getInt("PARAM_REPLY_STATUS", -1)
                    updateReplyStatus(conversationId, participantId, replyStatus)
                }
            }
            "API_REMOVE_PARTICIPANT" -> {
                bundle?.let {
                    val conversationId = it.getString("PARAM_CONVERSATION_ID", "N/A")
                    val participantId = it.getInt("PARAM_PARTICIPANT_ID")

                    removeParticipant(conversationId, participantId)
                }
            }
            "API_UPDATE_GROUP_NAME" -> {
                bundle?.let {
                    val conversationId = it.getString("PARAM_CONVERSATION_ID", "N/A")
                    val groupName = it.getString("PARAM_GROUP_NAME", "N/A")
                    updateGroupName(conversationId, groupName)
                }
            }
            "API_CREATE_GROUP" -> {
                bundle?.let {
                    val conversationType = it.getInt("PARAM_CONVERSATION_TYPE")
                    val conversationName = it.getString("PARAM_CONVERSATION_NAME", "")
                    val participantsList = it.getIntegerArrayList("PARAM_CONVERSATION_LIST")

                    // Throws if the bundle lacks the list; createGroup always stores one before
                    // calling handleApiError.
                    createGroup(conversationType, conversationName, participantsList!!)
                }
            }


        }
    }

    /**
     * Called before the request is built, so the request uses offset 0.
     */
    private fun resetPagination() {
        offset = 0
        hasMore = true
    }

    /**
     * Subclassing TypeToken keeps the generic ArrayList<Int> type at runtime so Gson can serialize
     * the list; both token classes describe the same type.
     */
    class ParticipantListType : TypeToken<ArrayList<Int>>()
    class ParticipantIdListType : TypeToken<ArrayList<Int>>()


}
