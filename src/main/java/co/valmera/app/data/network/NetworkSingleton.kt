/*
 * Builds Retrofit clients on first use and caches them by name, so each name yields one client
 * that is reused for the life of this singleton. Every accessor goes through client(). The clients
 * differ only in their OkHttp timeouts; base URL, call adapters and converter are the same for all
 * of them.
 */
package co.valmera.app.data.network

import co.valmera.app.ValmeraBuildInfo
import co.valmera.app.data.network.retrofit.LiveDataCallAdapterFactory
import co.valmera.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's Retrofit clients, one per kind of request (ApiServiceImpl picks one for each
 * endpoint). All talk to the backend at [ValmeraBuildInfo.baseUrl]; each carries the Rx and the
 * LiveData call adapters and the Gson converter.
 */
@Singleton
class NetworkSingleton @Inject constructor() {

    /**
     * Keyed by client name; only client() touches it, always while holding its lock.
     */
    private val clients = HashMap<String, Retrofit>()

    /**
     * Locking the map makes the check and the build one step, so two threads asking for the same
     * name never build two clients.
     */
    private fun client(name: String, timeoutSeconds: Long = 30L): Retrofit = synchronized(clients) {
        // A later call with the same name returns the stored client and ignores timeoutSeconds;
        // k() therefore puts its timeout in the name, so k(60) and k(90) get separate clients
        // while a second k(60) reuses the first.
        clients.getOrPut(name) {
            val http = OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(ValmeraBuildInfo.baseUrl)
                .client(http)
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }

    /** The default client: authenticated API calls. */
    fun d(): Retrofit = client("api")

    /** Chat: users, conversations, participants, filters, reports. */
    fun e(): Retrofit = client("chat")

    /** Test taking, submission, instructions and solutions. */
    fun f(): Retrofit = client("cms")

    /** Dynamic cards, graph and coupon queries. */
    fun g(): Retrofit = client("graph")

    /** Calls made as retrofit2.Call (uploads, announcements, token refresh). */
    fun i(): Retrofit = client("call")

    /** Before login: force update and org settings. */
    fun j(): Retrofit = client("startup")

    /** Live-stream URL, with the given timeout in seconds. */
    fun k(timeoutSeconds: Long): Retrofit = client("stream$timeoutSeconds", timeoutSeconds)

    /** Joining a live session. */
    fun l(): Retrofit = client("live")
}
