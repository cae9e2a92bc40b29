/*
 * Only canGoLive has a non-null default, which is 0; the counts, the list, isLiveEnabled and both
 * nested messages start null.
 */
package co.valmera.app.data.model.liveClasses

import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * A page of live classes and recordings. canGoLive is a YesNo value.
 */
class LiveClassListingResponse {
    var totalStudents: Int? = null
    var totalCount: Int? = null
    var canGoLive: Int = 0
    var list: ArrayList<ContentBaseModel>? = null
    var isLiveEnabled: Int? = null
    var creditsMessage: CreditsExhaustedMessage? = null
    var liveCard: LiveCardModel? = null
}
