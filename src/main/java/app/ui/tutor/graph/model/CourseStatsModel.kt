package app.ui.tutor.graph.model

/**
 * Whether an amount is valid for a coupon (POST /cams/graph-api). errors, when present, wins over
 * data.
 */
class CourseStatsModel {
    val errors: ArrayList<Error>? = null
    var data: Data? = null

    class Error {
        var message: String? = null
    }

    class Data {
        var validator: Validator? = null
    }

    class Validator {
        var couponAmount: Boolean? = null
    }
}
