/*
 * Stand-in for the SurveyMonkey SDK's survey address builder (shrunk name f.t.a.e.b_2), which no
 * registry here serves: b gives the address of a survey's page for its hash, with the user's custom
 * variables as its query. The survey pages are served at the backend setting valmera.baseUrl here
 * (the stand-in server's r/{hash}).
 */
package f.t.a.e

import org.json.JSONObject
import java.net.URLEncoder

object b_2 {

    @JvmStatic
    fun b(hash: String?, customVariables: JSONObject?): String {
        val base = System.getProperty("valmera.baseUrl") ?: "http://localhost:8080/"
        val query = customVariables?.keys()?.asSequence()
            ?.joinToString("&") { key -> "${enc(key)}=${enc(customVariables.optString(key))}" }
        return base + "r/" + enc(hash ?: "") + if (query.isNullOrEmpty()) "" else "?$query"
    }

    private fun enc(text: String) = URLEncoder.encode(text, "UTF-8")
}
