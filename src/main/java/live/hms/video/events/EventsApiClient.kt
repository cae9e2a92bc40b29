/*
 * Sends one analytics event as JSON to the reporting endpoint and reports whether the server
 * accepted it. reportAnalyticsEvent builds the request through makeEventRequest, with the model's
 * own token as the bearer credential. It runs the request on the shared OkHttp client and returns
 * true for a successful response, or false for an unsuccessful one or a thrown exception.
 */
package live.hms.video.events

import kotlinx.coroutines.CompletableDeferred
import live.hms.video.database.entity.AnalyticsEntityModel
import live.hms.video.factories.OkHttpFactory
import live.hms.video.utils.GsonUtils
import live.hms.video.utils.HMSLogger
import live.hms.video.utils.HMSUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object EventsApiClient {
    private const val TAG = "EventsApi"


    private fun makeEventRequest(model: AnalyticsEntityModel, token: String?): Request {
        val url = "https://event.example/v2/client/report?user_agent=${HMSUtils.getAgentUrlEncoded()}"
        val json = "application/json; charset=utf-8".toMediaType()
        // The agent is written into the model before serialization, so the caller's model object
        // changes and the JSON carries the agent.
        model.agent = HMSUtils.getAgent()

        val string = GsonUtils.gson.toJson(model)
        val body = string.toRequestBody(json)

        // create okhttp request
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept-Type", "application/json")
            .post(body)
            .build()
        HMSLogger.d(TAG, "makeInitRequest: request=${request.url}")

        return request
    }


    suspend fun reportAnalyticsEvent(model: AnalyticsEntityModel): Boolean {
        val callBuilder: Request = makeEventRequest(model, token = model.token)

        // Every path completes the deferred before await, so await returns at once with the stored
        // result.
        val responseComplete = CompletableDeferred<Boolean>()

        try {
            // execute is synchronous and blocks the calling thread until a response or failure
            // arrives.
            val response = OkHttpFactory.getClient().newCall(callBuilder).execute()
            if(response.isSuccessful) {
                responseComplete.complete(true)
            } else {
                responseComplete.complete(false)
            }
            response.close()
        } catch (ex: Exception) {
            responseComplete.complete(false)
        }

        return responseComplete.await()
    }
}
