/*
 * Nests a list of live classes under upcomingDataModel. The list and each class's id and title may
 * all be null.
 */
package co.valmera.app.data.model.videostore.overview.live

/**
 * A page of a course's upcoming live classes.
 */
class UpcomingListResponseModel {
    var upcomingDataModel: UpcomingDataModel? = null

    class UpcomingDataModel {
        var upcomingLiveModelList: ArrayList<UpcomingLiveModel>? = null
    }

    class UpcomingLiveModel {
        var id: Int? = null
        var title: String? = null
    }
}
