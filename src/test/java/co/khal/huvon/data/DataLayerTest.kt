/*
 * Checks the app's DataManager as the real dependency graph builds it. Each test takes the manager
 * injected into a launched KSplashActivity, then either calls the network against the StandIn
 * rule's server or writes session values and reads them back. Network calls block on the first
 * emission of their stream, so a failure comes out as the thrown RetrofitException.
 */
package co.khal.huvon.data

import app.data.DataManager
import app.injection.component.DaggerAppComponent
import app.injection.module.AppModule
import app.utils.AppConstants
import co.khal.huvon.StandIn
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.common.splash.KSplashActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * Launching the splash screen runs its injection, so the manager is wired as the app wires it
     * rather than built by hand.
     */
    private fun injectedDataManager(): DataManager =
        Robolectric.buildActivity(KSplashActivity::class.java).setup().get().dataManager

    @Test
    fun restCallCarriesTheSavedAccessTokenAndReturnsTheModel() {
        val dataManager = injectedDataManager()
        // The stored token is read back as the call's argument, so the header check below shows
        // that the stored value reached the request.
        dataManager.accessToken = "tutor-access-token"

        val answer = dataManager.postDeviceUser(dataManager.accessToken, JsonObject().apply { addProperty("deviceId", "d-1") })
            .blockingFirst()

        assertEquals("Device registered for Asha Tutor", answer.message)
        assertEquals("tutor-access-token", standIn.server.log.last().header("x-access-token"))
    }

    @Test
    fun failedCallsReachTheCallerAsRetrofitExceptions() {
        val dataManager = injectedDataManager()

        // runCatching with the cast fails the test if the call succeeds or throws any other type.
        val unknownToken = runCatching { dataManager.postDeviceUser("no-such-token", JsonObject()).blockingFirst() }
            .exceptionOrNull() as RetrofitException
        assertEquals(RetrofitException.ErrorKind.HTTP, unknownToken.getKind())
        assertEquals(401, unknownToken.getStatusCode())
        // The unknown token draws a 401 from the server, and isTokenExpired reports true for it.
        assertTrue(unknownToken.isTokenExpired())

        // With the server stopped the same call cannot connect, so there is no status code and the
        // kind must be NETWORK, not HTTP.
        standIn.server.stop()
        val noServer = runCatching { dataManager.postDeviceUser("tutor-access-token", JsonObject()).blockingFirst() }
            .exceptionOrNull() as RetrofitException
        assertEquals(RetrofitException.ErrorKind.NETWORK, noServer.getKind())
    }

    @Test
    fun storeTabsQueryIsAnsweredForASignedInTokenOnly() {
        val dataManager = injectedDataManager()
        // Gson stores a null token as JSON null, which the server refuses with 401 in the second
        // call.
        fun query(token: String?) = JsonObject().apply {
            addProperty("query", "query { storeTabs }")
            add("variables", JsonObject().apply { addProperty("token", token) })
        }

        // The tabs sit under data.withAuth.storeTabs, and each !! fails the test if a level is
        // missing.
        val tabs = dataManager.fetchStoreTabs(query("student-access-token")).blockingFirst().data!!.withAuth!!.storeTabs!!
        assertEquals(listOf("Home", "Courses"), tabs.map { it.name })

        val refused = runCatching { dataManager.fetchStoreTabs(query(null)).blockingFirst() }.exceptionOrNull() as RetrofitException
        assertEquals(401, refused.getStatusCode())
    }

    @Test
    fun sessionIsReadBackAfterTheAppRestarts() {
        val dataManager = injectedDataManager()
        dataManager.accessToken = "a-token"
        dataManager.refreshToken = "r-token"
        dataManager.userId = 101
        dataManager.userType = AppConstants.UserType.TUTOR.value
        dataManager.setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
        // orgSettings is a nested model, so its timeFormat surviving the restart shows that whole
        // objects are stored too.
        dataManager.orgSettings = OrgSettingsResponse().apply { data = OrgSettingsResponse.Data().apply { timeFormat = "HH:mm" } }

        // a new component over the same Application: what the next start of the app reads
        val restarted = KSplashActivity()
        DaggerAppComponent.builder().appDependencies(ValmeraApplication.getInstance()).appModule(AppModule()).build()
            .inject(restarted)
        val readBack = restarted.dataManager

        assertEquals("a-token", readBack.accessToken)
        assertEquals("r-token", readBack.refreshToken)
        assertEquals(101, readBack.userId)
        assertEquals(AppConstants.UserType.TUTOR.value, readBack.userType)
        // The mode is set with the enum but reads back as the enum's type code.
        assertEquals(AppConstants.AppMode.MODE_LOGGED_IN.type, readBack.userLoggedInMode)
        assertEquals("HH:mm", readBack.orgSettings!!.data!!.timeFormat)
    }

    @Test
    fun clearingTheCacheWipesTheUserButKeepsAppWideSettings() {
        val dataManager = injectedDataManager()
        dataManager.accessToken = "a-token"
        dataManager.userId = 101
        dataManager.setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
        dataManager.currencySymbol = "₹"

        // clearCache drops the user's session: the token reads back null and userId reads back -1.
        // The app-wide currency symbol is kept.
        dataManager.clearCache()

        assertNull(dataManager.accessToken)
        assertEquals(-1, dataManager.userId)
        assertEquals(AppConstants.AppMode.MODE_LOGGED_OUT.type, dataManager.userLoggedInMode)
        assertEquals("₹", dataManager.currencySymbol)
    }
}
