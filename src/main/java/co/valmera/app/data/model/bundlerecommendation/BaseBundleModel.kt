/*
 * Both errors and data start null. data maps string keys to values of any type, so the caller has
 * to cast each value.
 */
package co.valmera.app.data.model.bundlerecommendation

/**
 * The courses recommended as a bundle with a course. errors, when present, wins over data.
 */
class BaseBundleModel {
    val errors: ArrayList<Error>? = null
    var data: Map<String, Any>? = null

    class Error {
        var message: String? = null
    }
}
