/*
 * Plain holder for a parsed validator reply: optional error messages, or data whose validator
 * carries a nullable couponAmount flag; every field may be null.
 */
package app.ui.tutor.graph.model

/** The answer to a graph validator query: errors, or whether the value is valid. */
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
