/*
 * Declares one suspend call that takes a token and a JSON body and returns the full Retrofit
 * Response of a stream url request.
 */
package app.data

import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * DataManager's suspend calls: declared in Kotlin, because Kotlin callers see a Java method only
 * as a plain function.
 */
interface SuspendApi {
    suspend fun fetchStreamUrl(token: String?, param: JsonObject?): Response<HmsStreamUrlResponse>
}
