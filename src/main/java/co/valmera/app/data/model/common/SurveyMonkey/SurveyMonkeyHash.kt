/*
 * All properties are read-only vals that Kotlin code cannot reassign. data, both hashes and
 * deeplink default to null, and type defaults to 0.
 */
package co.valmera.app.data.model.common.SurveyMonkey

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * What a screen should offer: a positive type opens the deeplink (type 1 only once per hash);
 * type 0 with a survey hash opens that survey.
 */
class SurveyMonkeyHash {
    val data: Data? = null

    class Data {
        val type: Int = 0
        val deeplinkHash: String? = null
        val deeplink: DeeplinkModel? = null
        val surveyHash: String? = null
    }
}
