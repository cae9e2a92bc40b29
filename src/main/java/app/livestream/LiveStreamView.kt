/*
 * The callbacks the recordings presenter makes on its screen: one per listing page, one per info
 * request, and a reload request after a delete.
 */
package app.livestream

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage
import co.valmera.app.data.model.liveClasses.LiveClassInfoDataModel
import co.valmera.app.data.model.liveClasses.LiveClassListingResponse

/** The live recordings list as its presenter drives it. */
interface LiveStreamView : MvpView {

    /** A page of recordings arrived; [refresh] means it is the first page again. */
    fun handleLiveListResponse(response: LiveClassListingResponse, refresh: Boolean)

    /**
     * fromGoLive echoes the flag that was passed to fetchDetails.
     */
    fun onLiveClassInfo(data: LiveClassInfoDataModel, fromGoLive: Boolean)

    /**
     * refreshEmptyState calls this with the last listing's credits note.
     */
    fun showCreditsInfo(creditsInfoMessage: CreditsExhaustedMessage)

    /** The list changed on the server (e.g. a recording was deleted): load it again. */
    fun refreshList()

    fun onRefreshComplete()
}
