package co.valmera.app.data.model.videostore.overview

/**
 * A course overview (GET v2/course/{courseId}).
 */
class GetOverviewModel {
    var overviewModel: OverViewModel? = null

    class OverViewModel {
        var name: String? = null
        var price: Double? = null
        /** YesNo: whether the signed-in user has bought the course. */
        var isPurchased: Int? = null
    }

    /**
     * A state (region) picked for course pricing: its key and its display name.
     */
    class States {
        var key: String = ""
        var name: String = ""
    }
}
