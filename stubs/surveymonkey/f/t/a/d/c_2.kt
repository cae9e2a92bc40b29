/*
 * Stand-in for the SurveyMonkey SDK's page loader (shrunk name f.t.a.d.c_2, an AsyncTask-like
 * task), which no registry here serves: execute(url) fetches the survey page's JSON off the main
 * thread and hands it to onPostExecute on the main thread; null when it could not be had.
 */
package f.t.a.d

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

abstract class c_2 {

    open fun onPostExecute(response: JSONObject?) {}

    fun execute(url: String?) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val response = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode == 200) JSONObject(connection.inputStream.bufferedReader().readText()) else null
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                null
            }
            main.post { onPostExecute(response) }
        }.start()
    }
}
