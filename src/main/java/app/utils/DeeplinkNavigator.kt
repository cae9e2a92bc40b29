package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import co.valmera.app.ValmeraBuildInfo
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.chat.participants.ChatParticipantsActivity
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity
import co.valmera.app.ui.common.chatV2.options.CategoryActivity
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.settings.SettingsActivity
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity
import co.valmera.app.ui.common.videostore.courseListing.CourseListingActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.common.videostore.store.VideoStoreActivity
import co.valmera.app.ui.live.GoLiveActivity
import co.valmera.app.ui.student.batches.StudentBatchesActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.grow.MarketingCollateralActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon

/**
 * Opens the screen a deeplink names. A deeplink's `screen` is one of the screen names below, shared
 * with the server; its paramOne..paramThree reach the screen as the EXTRA_PARAM_* extras. An
 * unknown screen, or a missing deeplink, opens nothing.
 */
object DeeplinkNavigator {

    // Screen names
    const val COURSE_DETAILS = "COURSE_DETAILS"
    const val COURSE_LISTING = "COURSE_LISTING"
    const val CATEGORY_LISTING = "CATEGORY_LISTING"
    const val CONTENT = "CONTENT"
    const val LIVE_SESSION = "LIVE_SESSION"
    const val GO_LIVE = "GO_LIVE"
    /** The chat categories picker. */
    const val SELECT_CATEGORIES = "SELECT_CATEGORIES"
    /** A group chat's participants: paramOne is the conversation's id. */
    const val CHAT_PARTICIPANTS = "CHAT_PARTICIPANTS"
    /** A new group chat. */
    const val CREATE_GROUP = "CREATE_GROUP"
    const val USER_PROFILE = "USER_PROFILE"
    const val NOTIFICATIONS = "NOTIFICATIONS"
    const val FREE_RESOURCES = "FREE_RESOURCES"
    const val MY_DOWNLOADS = "MY_DOWNLOADS"
    const val MY_BATCHES = "MY_BATCHES"
    const val SCREEN_STORE = "SCREEN_STORE"
    /** The course store's tabs; paramOne, when given, the category of the tab to open on. */
    const val VIDEO_STORE = "VIDEO_STORE"
    const val LOGIN_REGISTRATION = "UTIL_LOGIN_REGISTRATION"
    /** A new notification: paramOne its type (SMS or APP), paramTwo a template's id, paramThree its category. */
    const val CREATE_NOTIFICATION = "CREATE_NOTIFICATION"
    /** Buying SMS, or live-class minutes when paramOne is LIVE. */
    const val SMS_RECHARGE = "SMS_RECHARGE"
    /** Posters and video templates: paramOne "1" opens the videos, paramTwo a category. */
    const val MARKETING_COLLATERAL = "SCREEN_MARKETING_COLLATERAL"
    const val SETTINGS = "SETTINGS"
    /** The tutor's batches; a batch opens its study material, homework and timetable. */
    const val ALL_BATCHES = "ALL_BATCHES"
    /** A tutor's new coupon. */
    const val CREATE_COUPON = "CREATE_COUPON"
    /** A coupon's change history: paramOne is the coupon's code. */
    const val COUPON_HISTORY = "COUPON_HISTORY"
    /** A test to take, from a link (DeepLinkActivity): paramOne is the test's id. */
    const val TEST = "TEST"
    /** A web page: paramOne is its http(s) URL. Screen names that start with this one are web pages too. */
    const val WEB_VIEW = "UTIL_WEBVIEW"

    // Extras the opened screen reads
    const val EXTRA_SCREEN = "EXTRA_SCREEN"
    const val EXTRA_PARAM_ONE = "EXTRA_PARAM_ONE"
    const val EXTRA_PARAM_TWO = "EXTRA_PARAM_TWO"
    const val EXTRA_PARAM_THREE = "EXTRA_PARAM_THREE"
    const val EXTRA_PARAM_SOURCE = "EXTRA_PARAM_SOURCE"
    const val EXTRA_USER_TYPE = "EXTRA_USER_TYPE"
    /** The session token, given to the backend's own web pages (set by [setAuthToken]). */
    const val EXTRA_AUTH_TOKEN = "EXTRA_AUTH_TOKEN"

    private val screens: Map<String, Class<out Activity>> = mapOf(
        COURSE_DETAILS to CourseDetailActivity::class.java,
        COURSE_LISTING to CourseListingActivity::class.java,
        CATEGORY_LISTING to CategoryListingActivity::class.java,
        CONTENT to ContentActivity::class.java,
        LIVE_SESSION to LiveSessionActivity::class.java,
        GO_LIVE to GoLiveActivity::class.java,
        SELECT_CATEGORIES to CategoryActivity::class.java,
        CHAT_PARTICIPANTS to ChatParticipantsActivity::class.java,
        CREATE_GROUP to CreateGroupActivity::class.java,
        USER_PROFILE to UserProfileActivity::class.java,
        NOTIFICATIONS to NotificationPanelActivity::class.java,
        FREE_RESOURCES to FreeResourcesActivity::class.java,
        MY_DOWNLOADS to OfflineDownloadActivity::class.java,
        MY_BATCHES to StudentBatchesActivity::class.java,
        SCREEN_STORE to StudentHomeActivity::class.java,
        VIDEO_STORE to VideoStoreActivity::class.java,
        LOGIN_REGISTRATION to LoginBottomSheetActivity::class.java,
        CREATE_NOTIFICATION to CreateNotificationsActivity::class.java,
        SMS_RECHARGE to SmsRechargeActivity::class.java,
        MARKETING_COLLATERAL to MarketingCollateralActivity::class.java,
        SETTINGS to SettingsActivity::class.java,
        ALL_BATCHES to AllBatchesActivity::class.java,
        CREATE_COUPON to CreateCoupon::class.java,
        COUPON_HISTORY to CouponHistory::class.java,
    )

    private var authToken: String? = null

    /** The token web pages of the backend's own origin, opened from a deeplink, are given. */
    fun setAuthToken(token: String) {
        authToken = token
    }

    /** The intent that opens the deeplink's screen; null for an unknown screen or a web page without an http(s) URL. */
    fun getIntent(context: Context, deeplink: DeeplinkModel): Intent? {
        val screen = deeplink.screen ?: return null
        val intent = if (screen.startsWith(WEB_VIEW)) {
            if (!URLUtil.isHttpUrl(deeplink.paramOne) && !URLUtil.isHttpsUrl(deeplink.paramOne)) return null
            Intent(context, CommonWebViewActivity::class.java).apply { if (isOwnPage(deeplink.paramOne)) putExtra(EXTRA_AUTH_TOKEN, authToken) }
        } else {
            Intent(context, screens[screen] ?: return null)
        }
        return intent
            .putExtra(EXTRA_SCREEN, screen)
            .putExtra(EXTRA_PARAM_ONE, deeplink.paramOne)
            .putExtra(EXTRA_PARAM_TWO, deeplink.paramTwo)
            .putExtra(EXTRA_PARAM_THREE, deeplink.paramThree)
            .putExtra(EXTRA_PARAM_SOURCE, deeplink.paramSource)
    }

    /** Whether [url] has the scheme, host and port of the backend's base URL. */
    private fun isOwnPage(url: String?): Boolean {
        val page = Uri.parse(url)
        val own = Uri.parse(ValmeraBuildInfo.baseUrl)
        return page.scheme == own.scheme && page.host == own.host && page.port == own.port
    }

    /** Starts the deeplink's screen; the user type, when given, goes along as EXTRA_USER_TYPE. */
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int? = null) {
        val intent = deeplink?.let { getIntent(context, it) } ?: return
        userType?.let { intent.putExtra(EXTRA_USER_TYPE, it) }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    object DeeplinkRouter {

        fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int? = null) {
            DeeplinkNavigator.openDeeplink(context, deeplink, userType)
        }

        /** Plays a help video (its url is a YouTube link) in the video player. */
        fun openHelpVideo(context: Context, helpVideo: HelpVideoData) {
            val intent = Intent(context, PlayVideoActivity::class.java)
                .putExtra("PARAM_SOURCE", "HelpVideo")
                .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                .putExtra("PARAM_VIDEO_ID", DateUtils.getVideoId(helpVideo.url))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
