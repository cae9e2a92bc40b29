/*
 * Persists login tokens, profile fields, feature flags, cached server settings and survey display
 * state in two Android SharedPreferences files, and exposes each entry through a PreferencesHelper
 * property or setter. userPrefs holds most entries and is the file clearAll empties. appPrefs
 * holds app-wide entries such as date and time formats, currency, store and loader flags, and
 * clearAll leaves it alone. Scalars are read with a default per key. Structured values (org
 * settings, UTM data, the permission map, help videos, shown dialogs) pass through one lazily
 * created Gson instance as JSON strings. Writes use apply, which updates the in-memory map at once
 * and saves to disk in the background, so a read right after a write sees the new value.
 * contactUsDeeplink is the one entry that uses commit.
 */
package app.storage.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.utils.AppConstants
import app.utils.ViewUtils
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Each property or setter maps to one key constant from the companion object in one of the two
 * files. Missing entries come back as the getter's default: -1 for most Ints, null or "" for
 * Strings, and a value that varies by property for Booleans. Callers therefore read those defaults
 * as "not stored".
 */
@Singleton
class SharedPreferencesStore @Inject constructor(
    context: Context, userPrefFileName: String,
    appPrefFileName: String
) : PreferencesHelper {

    /**
     * Private-mode file named by userPrefFileName. It backs the session, profile, org cache and
     * survey keys, and it is the only file that clearAll wipes.
     */
    private val userPrefs: SharedPreferences =
        context.getSharedPreferences(userPrefFileName, Context.MODE_PRIVATE)

    /**
     * Private-mode file named by appPrefFileName. Entries written here keep their values after
     * clearAll.
     */
    private val appPrefs: SharedPreferences =
        context.getSharedPreferences(appPrefFileName, Context.MODE_PRIVATE)

    /**
     * Built on the first JSON read or write and then reused for every Gson conversion in this
     * class.
     */
    private val gson by lazy { Gson() }

    /**
     * Writing null removes the key, because SharedPreferences treats putString with null as
     * remove. The getter then returns its null default.
     */
    override var accessToken: String?
        get() = userPrefs.getString(PREF_KEY_ACCESS_TOKEN, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_ACCESS_TOKEN, value).apply()
        }

    override var refreshToken: String?
        get() = userPrefs.getString(PREF_KEY_REFRESH_TOKEN, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_REFRESH_TOKEN, value).apply()
        }

    override var attestationData: String?
        get() = userPrefs.getString(ATTESTATION_DATA, null)
        set(value) {
            userPrefs.edit().putString(ATTESTATION_DATA, value).apply()
        }


    /**
     * Reads -1 before any id is stored or after clearAll. The other Int ids in this class follow
     * the same -1 convention.
     */
    override var currentUserId: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_USER_ID, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_ID, value).apply()
        }

    override var currentUserType: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_USER_TYPE, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_TYPE, value).apply()
        }

    override var guestId: Int
        get() = userPrefs.getInt(PREF_KEY_GUEST_ID, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_GUEST_ID, value).apply()
        }

    override var removedGuestToken: String?
        get() = userPrefs.getString(PREF_KEY_REMOVED_GUEST_TOKEN, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_REMOVED_GUEST_TOKEN, value).apply()
        }

    override var currentUserName: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_USER_NAME, value).apply()
        }

    /**
     * A new States object is built on every read, so changing it does not write back to the store.
     * The !! holds because a key written with null is removed, and getString then returns the ""
     * default.
     */
    override val states: GetOverviewModel.States
        get() = GetOverviewModel.States().also {
            it.key = userPrefs.getString(PREF_KEY_STATE_KEY, "")!!
            it.name = userPrefs.getString(PREF_KEY_STATE_NAME, "")!!
        }


    /**
     * The two entries are written in two separate edits. A null key or name removes that entry,
     * and states then reports "" for it.
     */
    override fun setStateKeyAndName(key: String?, name: String?) {
        userPrefs.edit().putString(PREF_KEY_STATE_KEY, key).apply()
        userPrefs.edit().putString(PREF_KEY_STATE_NAME, name).apply()
    }

    override var currentUserEmail: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_USER_EMAIL, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, value).apply()
        }

    override var currentUserMobile: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_USER_MOBILE, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_USER_MOBILE, value).apply()
        }

    override var currentUserBio: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_USER_BIO, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_USER_BIO, value).apply()
        }

    override var currentUserDob: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_USER_DOB, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_USER_DOB, value).apply()
        }

    override var currentUserImgUrl: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_USER_IMG_URL, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_USER_IMG_URL, value).apply()
        }

    override var currentStudentId: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_STUDENT_ID, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_STUDENT_ID, value).apply()
        }

    override var currentStudentParents: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_STUDENT_PARENTS, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_STUDENT_PARENTS, value).apply()
        }

    override fun setUserCreatedDate(value: String?) {
        userPrefs.edit().putString(PREF_KEY_USER_CREATED_DATE, value).apply()
    }

    override fun setOrgCreatedDate(value: String?) {
        userPrefs.edit().putString(PREF_KEY_ORG_CREATED_DATE, value).apply()
    }

    override var currentTutorId: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_ID, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_ID, value).apply()
        }


    override var currentParentId: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_PARENT_ID, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_ID, value).apply()
        }

    override var currentParentChildren: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_PARENT_CHILDREN, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_PARENT_CHILDREN, value).apply()
        }

    override var currentParentViewingStudentId: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, value).apply()
        }

    override var fcmDeviceId: String?
        get() = userPrefs.getString(PREF_KEY_FCM_DEVICE_ID, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_FCM_DEVICE_ID, value).apply()
        }

    /**
     * Reads false until it is set. The flag is kept in userPrefs, so clearAll resets it to false.
     */
    override var isFcmTopicsChecked: Boolean
        get() = userPrefs.getBoolean(PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35, false)
        set(value) {
            userPrefs.edit().putBoolean(PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35, value).apply()
        }

    override var fcmDeviceIdSent: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_FCM_DEVICE_ID_SENT, false)
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_FCM_DEVICE_ID_SENT, value).apply()
        }

    /**
     * Stores an Int flag rather than a Boolean. When absent, it defaults to
     * AppConstants.YesNo.NO.value; voiceNoteFlag below uses the same default.
     */
    override var notificationFlag: Int
        get() = userPrefs.getInt(PREF_KEY_NOTIFICATION_FLAG, AppConstants.YesNo.NO.value)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_NOTIFICATION_FLAG, value).apply()
        }

    override var voiceNoteFlag: Int
        get() = userPrefs.getInt(PREF_KEY_VOICE_NOTE_FLAG, AppConstants.YesNo.NO.value)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_VOICE_NOTE_FLAG, value).apply()
        }


    /**
     * Defaults to true when the key is absent, which includes the state after setSubscriberData is
     * called with an empty value.
     */
    override var subscriberDataFlag: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, true )
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, value).apply()
        }

    /**
     * The !! holds because the key is either absent, giving "", or holds a non-empty string
     * written by setSubscriberData.
     */
    override val subscriberData: String
        get() = userPrefs.getString(PREF_KEY_SUBSCRIBER_DATA, "")!!


    /**
     * value must be non-null, since !! throws NullPointerException on null. A non-empty value
     * stores both the data and the flag. An empty value removes both keys, so subscriberData then
     * reads "" and subscriberDataFlag reads true.
     */
    override fun setSubscriberData(value: String?, isSubscribed: Boolean) {
        if (value!!.isNotEmpty()) {
            userPrefs.edit().putString(PREF_KEY_SUBSCRIBER_DATA, value).apply()
            userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, isSubscribed).apply()
        } else {
            userPrefs.edit().remove(PREF_KEY_SUBSCRIBER_DATA).apply()
            userPrefs.edit().remove(PREF_KEY_IS_SUBSCRIBER_DATA).apply()
        }
    }

    /**
     * Defaults to true when the key has never been written.
     */
    override var handRaise: Boolean
    get() = userPrefs.getBoolean(PREF_KEY_HAND_RAISE, true)
    set(value) {
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE,value).apply()
    }

    /**
     * Starts at 0, and clearAll sets it back to 0.
     */
    override var newNotiCount: Int
        get() = userPrefs.getInt(PREF_KEY_NEW_NOTI_COUNT, 0)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_NEW_NOTI_COUNT, value).apply()
        }

    /**
     * Empties userPrefs only. Tokens, ids, cached org settings, UTM data, survey state, help
     * videos and counters all fall back to their getter defaults, while every appPrefs-backed
     * property keeps its value.
     */
    @SuppressLint("CommitPrefEdits")
    override fun clearAll() {
        userPrefs.edit().clear().apply()
    }

    /**
     * Kept in appPrefs, so it survives clearAll, unlike the user entries above.
     */
    override var courseMaxCoupon: String?
        get() = appPrefs.getString(PREF_KEY_COURSE_MAX_COUPON, null)
        set(value) {
            appPrefs.edit().putString(PREF_KEY_COURSE_MAX_COUPON, value).apply()
        }


    /**
     * The default is a date pattern used when nothing has been stored. Writing null removes the
     * key and brings this default back.
     */
    override var appDateFormat: String?
        get() = appPrefs.getString(PREF_KEY_APP_DATE_FORMAT, "dd MMM yyyy")
        set(value) {
            appPrefs.edit().putString(PREF_KEY_APP_DATE_FORMAT, value).apply()
        }

    /**
     * Same fallback rule as appDateFormat, with a 12-hour time pattern as the default.
     */
    override var appTimeFormat: String?
        get() = appPrefs.getString(PREF_KEY_APP_TIME_FORMAT, "hh:mm aa")
        set(value) {
            appPrefs.edit().putString(PREF_KEY_APP_TIME_FORMAT, value).apply()
        }

    /**
     * Defaults to "" rather than null, so callers get a non-null string even before the symbol is
     * stored.
     */
    override var currency: String?
        get() = appPrefs.getString(PREF_KEY_CURRENCY_SYMBOL, "")
        set(value) {
            appPrefs.edit().putString(PREF_KEY_CURRENCY_SYMBOL, value).apply()
        }

    override var marketingImage: String?
        get() = appPrefs.getString(PREF_KEY_IMG_MARKETING, "")
        set(value) {
            appPrefs.edit().putString(PREF_KEY_IMG_MARKETING, value).apply()
        }

    override var orgColor: String?
        get() = appPrefs.getString(PREF_KEY_ORG_COLOR, "")
        set(value) {
            appPrefs.edit().putString(PREF_KEY_ORG_COLOR, value).apply()
        }

    /**
     * This class only writes PREF_KEY_APP_ICON; it has no getter for it.
     */
    override fun setAppIcon(value: String?) {
        appPrefs.edit().putString(PREF_KEY_APP_ICON, value).apply()
    }

    override fun setOrgName(value: String?) {
        appPrefs.edit().putString(PREF_KEY_ORG_NAME, value).apply()
    }

    /**
     * A null or empty api is ignored, so the value stored earlier is kept. The key is in
     * userPrefs, so clearAll drops it.
     */
    override fun setGoogleApi(api: String?) {
        if (!TextUtils.isEmpty(api))
            userPrefs.edit().putString(PREF_KEY_GOOGLE_API, api).apply()
    }

    /**
     * Cached org settings as JSON. A missing, invalid or unparseable value yields null instead of
     * throwing, and parse failures are logged.
     */
    override var orgSettings: OrgSettingsResponse?
        get() {
            // A missing key gives "", and that case is turned into null by the emptiness check
            // before Gson is called.
            val data = userPrefs.getString(CACHED_ORG_DETAILS, "")

            try {
                // Any exception from Gson, such as malformed JSON left by an older model, is
                // caught here, logged through Timber, and the getter falls through to return null.
                if (ViewUtils.isNotEmpty(data)) return gson.fromJson(data, OrgSettingsResponse::class.java)
            } catch (e: Exception) {
                Timber.e(e)
            }
            return null
        }
        set(value) {
            // Gson writes a null value as the JSON text null, which the getter parses back to
            // null. Every non-null value replaces the whole cached object.
            userPrefs.edit().putString(CACHED_ORG_DETAILS, gson.toJson(value)).apply()
        }

    override var orgDrawerData: String?
        get() = userPrefs.getString(PREF_KEY_ORG_DRAWER_DATA, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_ORG_DRAWER_DATA, value).apply()
        }


    /**
     * A missing key yields "", which Gson parses to null, so the getter returns null. Unlike
     * orgSettings, malformed JSON is not caught here and the Gson exception reaches the caller.
     */
    override var appPermissionsStatus: MutableMap<String, Boolean>?
        get() {
            return gson.fromJson(
                appPrefs.getString(PREF_KEY_APP_PERMISSIONS_STATUS, ""),
                PermissionsMapType().type
            )
        }
        set(value) {
            // A null map is ignored and the stored map stays as it was. Any non-null map, even an
            // empty one, overwrites the stored map.
            value?.run {
                appPrefs.edit().putString(PREF_KEY_APP_PERMISSIONS_STATUS, gson.toJson(this))
                    .apply()
            }
        }

    override var isUserPermissionAccepted: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, false)
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, value).apply()
        }


    override fun setAppUsageStartDate(value: String?) {
        userPrefs.edit().putString(PREF_KEY_APP_USAGE_START_DATE, value).apply()
    }

    /**
     * A missing key gives "", which Gson returns as null. Malformed JSON throws to the caller
     * because nothing catches it.
     */
    override val utmData: UtmModel?
        get() = gson.fromJson(userPrefs.getString(PREF_KEY_UTM_DATA, ""), UtmModel::class.java)

    override var isUtmDataSync: Boolean
        get() {
            return userPrefs.getBoolean(PREF_KEY_UTM_DATA_SYNC, false)
        }
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_UTM_DATA_SYNC, value).apply()
        }

    /**
     * Both keys go in one edit, so they are saved together. A null model is stored as the JSON
     * text null, and utmData then reads null.
     */
    override fun setUtmData(model: UtmModel?, utmStr: String?) {
        userPrefs.edit()
            .putString(PREF_KEY_UTM_DATA, gson.toJson(model))
            .putString(PREF_KEY_UTM_STR, utmStr).apply()
    }


    /**
     * Defaults to "" rather than null when setUtmData has never run.
     */
    override val utmStr: String?
        get() = userPrefs.getString(PREF_KEY_UTM_STR, "")

    /**
     * Falls back to the logged-out mode's type when the key is absent, including after clearAll.
     */
    override val userLoggedInMode: Int
        get() = userPrefs.getInt(PREF_KEY_USER_LOGGED_IN_MODE, AppConstants.AppMode.MODE_LOGGED_OUT.type )

    /**
     * The enum's type Int is stored, not its name, so readers compare against AppConstants.AppMode
     * type values.
     */
    override fun setUserLoggedInMode(mode: AppConstants.AppMode) {
        userPrefs.edit().putInt(PREF_KEY_USER_LOGGED_IN_MODE, mode.type).apply()
    }

    override fun setCurrentFacebookAppId(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_FACEBOOK_APP_ID, value).apply()
    }

    /**
     * The -1 default means the flag has not been stored yet.
     */
    override var newStoreUi: Int
        get() = appPrefs.getInt(PREF_KEY_IS_NEW_STORE_UI, -1)
        set(value) {
            appPrefs.edit().putInt(PREF_KEY_IS_NEW_STORE_UI, value).apply()
        }

    override var appReviewer: Int
        get() = appPrefs.getInt(PREF_KEY_IS_APP_REVIEWER, -1)
        set(value) {
            appPrefs.edit().putInt(PREF_KEY_IS_APP_REVIEWER, value).apply()
        }

    /**
     * Three separate edits, each applied on its own. A null argument removes the matching backup
     * key, and its getter then returns null.
     */
    override fun setBackupUser(
        backupCurrentUserName: String?,
        backupCurrentUserLastUsedEmail: String?,
        backupCurrentUserLastUsedNumber: String?
    ) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_NAME, backupCurrentUserName).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, backupCurrentUserLastUsedEmail).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, backupCurrentUserLastUsedNumber).apply()
    }

    override val backupCurrentUserName: String?
        get() = userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_NAME, null)

    override val backupCurrentUserLastUsedEmail: String?
        get() = userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, null)

    override val backupCurrentUserLastUsedNumber: String?
        get() = userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, null)

    /**
     * Uses the key string ENQUIRY_CARETAKER_TUTOR_ID, which is a different entry from
     * caretakerTutorId's CARETAKER_TUTOR_ID.
     */
    override var enquiryCaretakerTutorId: Int
        get() = userPrefs.getInt(PREF_KEY_ENQUIRY_CARETAKER_TUTOR_ID, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_ENQUIRY_CARETAKER_TUTOR_ID, value).apply()
        }

    /**
     * Defaults to true, and so does notificationsVibrate below. A fresh install or clearAll turns
     * both back on.
     */
    override var notificationsSound: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, true)
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, value).apply()
        }
    override var notificationsVibrate: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, true)
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, value).apply()
        }

    /**
     * Kept in appPrefs with a "" default, so clearAll does not reset it and the getter returns
     * non-null before any write.
     */
    override var webEngageLuid: String?
        get() {
            return appPrefs.getString(PREF_KEY_WEB_ENGAGE_LUID, "")
        }
        set(value) {
            appPrefs.edit().putString(PREF_KEY_WEB_ENGAGE_LUID, value).apply()
        }

    /**
     * Kept in appPrefs with a null default, so it survives clearAll.
     */
    override var amsSessionId: String?
        get() {
            return appPrefs.getString(PREF_KEY_AMS_SESSION_ID, null)
        }
        set(value) {
            appPrefs.edit().putString(PREF_KEY_AMS_SESSION_ID, value).apply()
        }

    override var diy: Int
        get() {
            return userPrefs.getInt(PREF_KEY_IS_DIY, -1)
        }
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_IS_DIY, value).apply()
        }

    override var userSettingsSms: Int
        get() = userPrefs.getInt(PREF_KEY_USER_SETTINGS_SMS, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_SMS, value).apply()
        }

    /**
     * This class only writes PREF_KEY_USER_SETTINGS_NOTIFICATIONS; it has no getter for it.
     */
    override fun setUserSettingsNotifications(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, value).apply()
    }

    /**
     * Defaults to 0, whereas the sibling SMS and email settings default to -1.
     */
    override var userSettingsContentStore: Int
        get() = userPrefs.getInt(PREF_KEY_USER_SETTINGS_CONTENT_STORE, 0)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_CONTENT_STORE, value).apply()
        }

    override var userSettingsEmail: Int
        get() = userPrefs.getInt(PREF_KEY_USER_SETTINGS_EMAIL, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_EMAIL, value).apply()
        }


    /**
     * Kept in appPrefs with a -1 default.
     */
    override var sendSmsEnabledStatus: Int
        get() = appPrefs.getInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, -1)
        set(value) {
            appPrefs.edit().putInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, value).apply()
        }

    /**
     * Read-only here: no method in this class writes PREF_KEY_GUEST_NOTIF_ENABLED, so it reads -1
     * unless something else writes the same file.
     */
    override val guestNotifEnabled: Int
        get() = userPrefs.getInt(PREF_KEY_GUEST_NOTIF_ENABLED, -1)

    /**
     * Defaults to true until it is set to false.
     */
    override var isPip: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_PIP, true)
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_PIP, value).apply()
        }


    /**
     * Defaults to AppConstants.YesNo.NO.value, as does storeEnabled below.
     */
    override var groupStudyEnabled: Int
        get() = userPrefs.getInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, AppConstants.YesNo.NO.value)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, value).apply()
        }

    override var storeEnabled: Int
        get() = userPrefs.getInt(PREF_KEY_IS_STORE_ENABLED, AppConstants.YesNo.NO.value)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_IS_STORE_ENABLED, value).apply()
        }

    override var currentUserWatermarkActive: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, value).apply()
        }

    override var currentTutorPremiumStatus: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, -1)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, value).apply()
        }

    /**
     * Always returns a non-null Long even though the type is nullable. The result is 0L when the
     * key is absent or held a String.
     */
    override var currentTutorPremiumExpiry: Long?
        get() {
            // a value stored under this key as a String is dropped
            if (userPrefs.all[PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY] is String) {
                userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
                return 0L
            }
            return userPrefs.getLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, 0L)
        } set(value) {
            // Clears any existing entry under the key, whatever its type, before the Long is
            // written in a second edit. value must be non-null, since the !! on the next line
            // throws on null.
            userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
            userPrefs.edit().putLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, value!!).apply()
        }


    override var currentTutorUpgradeToPro: String?
        get() {
            return userPrefs.getString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, null)
        }
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, value).apply()
        }


    /**
     * Defaults to true, so the hint is due until it is set to false.
     */
    override var isToShowInfoHint: Boolean
        get() {

            return userPrefs.getBoolean(
                PREF_KEY_TO_SHOW_INFO_HINT, true
            )
        }
        set(value) {
            userPrefs.edit().putBoolean(PREF_KEY_TO_SHOW_INFO_HINT, value).apply()
        }

    override var currentTutorPremiumType: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, "")
        set(value) {
            userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, value).apply()
        }

    /**
     * A missing key yields "", which Gson parses to null. Malformed JSON throws, because nothing
     * catches it.
     */
    override var helpVideos: ArrayList<HelpVideoData>?
        get() = gson.fromJson(
            userPrefs.getString(PREF_KEY_HELP_VIDEOS, ""),
            HelpVideosType().type
        )
        set(value) {
            // Null and empty lists are both ignored. Assigning an empty list therefore cannot
            // clear what is stored; only clearAll removes it.
            value?.run {
                if (isNotEmpty()) userPrefs.edit()
                    .putString(PREF_KEY_HELP_VIDEOS, gson.toJson(this)).apply()
            }
        }

    /**
     * Kept in appPrefs with a -1 default, so it survives clearAll.
     */
    override var purchaseCanceledCourseId: Int
        get() = appPrefs.getInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, -1)
        set(value) {
            appPrefs.edit().putInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, value).apply()
        }

    /**
     * Read rules match helpVideos: a missing key gives null, and malformed JSON throws.
     */
    override var alreadyShownDialogsList: HashSet<String>?
        get() = gson.fromJson(
            userPrefs.getString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, ""),
            DialogsSetType().type
        )
        set(value) {
            // Null and empty sets are skipped, so the stored set can grow or be replaced but not
            // be emptied through this setter.
            value?.run {
                if (isNotEmpty()) userPrefs.edit()
                    .putString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, gson.toJson(this)).apply()
            }
        }

    /**
     * Defaults to -1f when no amount has been stored.
     */
    override var tutorTaxAmount: Float
        get() = userPrefs.getFloat(PREF_KEY_TUTOR_TAX_AMOUNT, -1f)
        set(value) {
            userPrefs.edit().putFloat(PREF_KEY_TUTOR_TAX_AMOUNT, value).apply()
        }

    override fun setTokenExpiryTime(expiryTime: String?) {
        userPrefs.edit().putString(PREF_KEY_TOKEN_EXPIRY_TIME, expiryTime).apply()
    }

    /**
     * Key CARETAKER_TUTOR_ID is a separate entry from enquiryCaretakerTutorId.
     */
    override var caretakerTutorId: Int
        get() = userPrefs.getInt(CARETAKER_TUTOR_ID, -1)
        set(value) {
            userPrefs.edit().putInt(CARETAKER_TUTOR_ID, value).apply()
        }

    override var guestTotalOrgStudents: String?
        get() = userPrefs.getString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, value).apply()
        }

    /**
     * Defaults to "", whereas the backup last-used email and number getters default to null.
     */
    override var lastUsedEmailAddress: String?
        get() = userPrefs.getString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, "")
        set(value) {
            userPrefs.edit().putString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, value).apply()
        }

    override var lastUsedMobileNumber: String?
        get() = userPrefs.getString(PREF_KEY_LAST_USED_MOBILE_NUMBER, "")
        set(value) {
            userPrefs.edit().putString(PREF_KEY_LAST_USED_MOBILE_NUMBER, value).apply()
        }

    override var defaultSelectedState: String?
        get() = userPrefs.getString(PREF_KEY_DEFAULT_SELECTED_STATE, "")
        set(value) {
            userPrefs.edit().putString(PREF_KEY_DEFAULT_SELECTED_STATE, value).apply()
        }

    /**
     * A plain string kept in appPrefs. This class does not parse it.
     */
    override var yourScheduleHashMap: String?
        get() = appPrefs.getString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, "")
        set(value) {
            appPrefs.edit().putString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, value).apply()
        }


    /**
     * Defaults to 0, and clearAll sets it back to 0.
     */
    override var tooltipCount: Int
        get() = userPrefs.getInt(PREF_KEY_TOOLTIP_COUNT, 0)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_TOOLTIP_COUNT, value).apply()
        }

    override var isUpdateSubscriberLoading: Boolean
    get() = userPrefs.getBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, false)
    set(value) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, value).apply()
    }

    override var tooltipDate: String?
        get() = userPrefs.getString(PREF_KEY_TOOLTIP_DATE, null)
        set(value) {
            userPrefs.edit().putString(PREF_KEY_TOOLTIP_DATE, value).apply()
        }

    /**
     * Kept in appPrefs with a -1 default.
     */
    override var newLoader: Int
        get() = appPrefs.getInt(PREF_KEY_IS_NEW_LOADER, -1)
        set(value) {
            appPrefs.edit().putInt(PREF_KEY_IS_NEW_LOADER, value).apply()
        }

    /**
     * Defaults to NO, while webSocketEnable below defaults to YES. Absent keys therefore give
     * opposite results for these two flags.
     */
    override var isUxcamEnable: Int
        get() = userPrefs.getInt(PREF_KEY_UXCAM_ENABLE, AppConstants.YesNo.NO.value)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_UXCAM_ENABLE, value).apply()
        }

    override var webSocketEnable: Int
        get() = userPrefs.getInt(PREF_KEY_WEB_SOCKET_ENABLE, AppConstants.YesNo.YES.value)
        set(value) {
            userPrefs.edit().putInt(PREF_KEY_WEB_SOCKET_ENABLE, value).apply()
        }

    override var contactUsDeeplink: String?
        get() = appPrefs.getString(PREF_KEY_CONTACT_US_DEEPLINK, null)
        /**
         * Lint is suppressed here because the setter deliberately uses commit instead of apply.
         */
        @SuppressLint("ApplySharedPref")
        set(value) {
            // commit writes to disk synchronously on the calling thread before returning. Its
            // Boolean result is discarded, so a failed write goes unreported.
            appPrefs.edit().putString(PREF_KEY_CONTACT_US_DEEPLINK, value).commit()
        }

    /**
     * The Int key becomes its decimal string, for example 42 becomes "42". The entry lives in the
     * same userPrefs namespace as the named keys and reads 0 when absent.
     */
    override fun getIntForKey(key: Int): Int = userPrefs.getInt(key.toString(), 0)

    override fun setIntForKey(key: Int, value: Int) {
        userPrefs.edit().putInt(key.toString(), value).apply()
    }

    /**
     * The raw videoId string is used as the key in userPrefs. getVideoCount reads it back with a
     * default of 0.
     */
    override fun setVideoCount(videoId: String, count: Int) {
        userPrefs.edit().putInt(videoId, count).apply()
    }

    override fun getVideoCount(videoId: String): Int = userPrefs.getInt(videoId, 0)

    /**
     * Only screens 1, 2 and 3 are stored, under the home, batch and store keys. Any other screen
     * value writes nothing.
     */
    override fun setSurveyHashByScreen(hash: String?, screen: Int) {
        when (screen) {
            1 -> {
                userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_HOME_CP, hash).apply()
            }
            2 -> {
                userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_BATCH_CP, hash).apply()
            }
            3 -> {
                userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_STORE_CP, hash).apply()
            }
        }
    }

    /**
     * Screens 1 to 3 read the matching key with a "" default. Any other screen value returns ""
     * without touching the store.
     */
    override fun getSurveyHashByScreen(screen: Int): String? {
        return when (screen) {
            1 -> {
                userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_HOME_CP, "")
            }
            2 -> {
                userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_BATCH_CP, "")
            }
            3 -> {
                userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_STORE_CP, "")
            }
            else -> ""
        }
    }

    /**
     * Decides whether to show the course survey for hash and records each positive answer. A hash
     * marked completed through setCompletedSurveyHash is never shown again. A new hash resets the
     * counter and is shown at once. The same hash is shown again only if at least 24 hours have
     * passed since it was last shown and its counter is at most 3. With the reset to 0 and one
     * increment per show, a hash is shown at most four times, each a day or more apart.
     */
    override fun shouldShowCourseSurvey(hash: String?): Boolean {
        // A hash equal to the stored completed hash gives false right away, and nothing is
        // written.
        var shouldShow = userPrefs.getString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE, "") != hash

        if (shouldShow) {
            val surveyHash = userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_COURSE, "")
            // Matching the last shown hash means this survey is a repeat, so both the time gap and
            // the show count are checked.
            shouldShow = if (surveyHash == hash) {
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. If the timestamp was never
                // written, its default of 0 makes the gap large, so this check passes.
                if (System.currentTimeMillis() - userPrefs.getLong(
                        PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE,
                        0
                    ) < 24 * 60 * 60 * 1000
                ) false
                else {
                    // Shows while the count is 0 to 3. Example: after the first show the count is
                    // 1, after the fourth it is 4, and on the next day 4 > 3 gives false.
                    !(userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE, 0) > 3)
                }
            } else {
                // A different hash starts a fresh cycle. The count is set to 0 here, and apply
                // updates memory at once, so the increment below reads 0 and stores 1.
                userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE, 0).apply()
                true
            }
        }

        // Records the show: the time, the hash and the count are written in three separate edits,
        // so the next call sees this show.
        if (shouldShow) {
            userPrefs.edit()
                .putLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE, System.currentTimeMillis())
                .apply()
            userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_COURSE, hash).apply()
            // Reads the count after any reset above, so the stored value becomes 1 for a new hash
            // or the previous count plus one for a repeat.
            userPrefs.edit().putInt(
                PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE,
                userPrefs.getInt(
                    PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE,
                    0
                ) + 1
            )
                .apply()
        }

        return shouldShow
    }

    /**
     * Same rules as shouldShowCourseSurvey, using the home keys:
     * PREF_KEY_SM_COMPLETED_SURVEY_HASH, PREF_KEY_SM_SURVEY_HASH, its timestamp and its count.
     * Each key is kept apart from the course and batch ones, so one survey's state never affects
     * another's.
     */
    override fun shouldShowHomeSurvey(hash: String?): Boolean {
        var shouldShow =
            userPrefs.getString(PREF_KEY_SM_COMPLETED_SURVEY_HASH, "") != hash

        if (shouldShow) {
            val surveyHash = userPrefs.getString(PREF_KEY_SM_SURVEY_HASH, "")
            shouldShow = if (surveyHash == hash) {
                if (System.currentTimeMillis() - userPrefs.getLong(
                        PREF_KEY_SM_SURVEY_HASH_TIMESTAMP,
                        0
                    ) < 24 * 60 * 60 * 1000
                ) false
                else {
                    !(userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT, 0) > 3)
                }
            } else {
                // A new home hash resets only the home count, and the increment below then stores
                // 1.
                userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT, 0).apply()
                true
            }
        }

        if (shouldShow) {
            // Writes the home timestamp, hash and count, which later calls use for the one-day gap
            // and the limit of four shows.
            userPrefs.edit().putLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP, System.currentTimeMillis())
                .apply()
            userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH, hash).apply()
            userPrefs.edit().putInt(
                PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT,
                userPrefs.getInt(
                    PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT,
                    0
                ) + 1
            )
                .apply()
        }

        return shouldShow
    }

    /**
     * Same rules as shouldShowCourseSurvey, applied to the batch keys, each kept apart from the
     * home and course keys.
     */
    override fun shouldShowBatchSurvey(hash: String?): Boolean {

        var shouldShow =
                userPrefs.getString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH, "") != hash

        if (shouldShow) {
            val surveyHash = userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_BATCH, "")
            shouldShow = if (surveyHash == hash) {
                if (System.currentTimeMillis() - userPrefs.getLong(
                        PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH,
                        0
                    ) < 24 * 60 * 60 * 1000
                ) false
                else {
                    !(userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH, 0) > 3)
                }
            } else {
                // A new batch hash resets only the batch count, and the write below then makes it
                // 1.
                userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH, 0).apply()
                true
            }
        }

        // Writes the batch timestamp, hash and incremented count after a positive answer.
        if (shouldShow) {
            userPrefs.edit()
                .putLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH, System.currentTimeMillis())
                .apply()
            userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_BATCH, hash).apply()
            userPrefs.edit().putInt(
                PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH,
                userPrefs.getInt(
                    PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH,
                    0
                ) + 1
            )
                .apply()
        }

        return shouldShow
    }

    /**
     * Maps "HOME", "COURSE" and "BATCH" to their completed-hash keys. Any other screen, or null,
     * writes nothing. Once a hash is stored here, the matching shouldShow*Survey method returns
     * false for it.
     */
    override fun setCompletedSurveyHash(hash: String?, screen: String?) {
        when (screen) {
            "HOME" -> userPrefs.edit().putString(PREF_KEY_SM_COMPLETED_SURVEY_HASH, hash).apply()
            "COURSE" -> userPrefs.edit()
                .putString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE, hash).apply()
            "BATCH" -> userPrefs.edit().putString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH, hash)
                .apply()
        }
    }

    /**
     * This class only writes PREF_KEY_FREE_STUDY_MATERIAL_COUNT, and likewise the signed-up count
     * and active-subscriber setters below; it has no getters for them.
     */
    override fun setFreeStudyMaterialCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, value).apply()
    }

    override fun setSignedUpCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_SIGNED_UP_COUNT, value).apply()
    }

    override fun setActiveSubscriber(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_ACTIVE_SUBSCRIBER, value).apply()
    }


    /**
     * Defaults to "". The stored script is returned as given, with no checks.
     */
    override var youtubeHtmlScript: String?
        get() {
            return userPrefs.getString(PREF_KEY_YOUTUBE_HTML_SCRIPT, "")
        }
        set(value) {
            userPrefs.edit().putString(PREF_KEY_YOUTUBE_HTML_SCRIPT, value).apply()
        }

    /**
     * Kept in appPrefs with a 0 default, so it survives clearAll.
     */
    override var restrictScreenCast: Int
    get() {
        return appPrefs.getInt(PREF_KEY_RESTRICT_SCREEN_CAST, 0)
    }
    set(value) {
        appPrefs.edit().putInt(PREF_KEY_RESTRICT_SCREEN_CAST, value).apply()
    }

    /**
     * Kept in appPrefs with a -1 default. webStoreUrl below is also in appPrefs and reads null
     * until it is set.
     */
    override var webStoreEnabled: Int
        get() = appPrefs.getInt(PREF_KEY_IS_WEB_STORE_ENABLED, -1)
        set(value) {
            appPrefs.edit().putInt(PREF_KEY_IS_WEB_STORE_ENABLED, value).apply()
        }

    override var webStoreUrl: String?
        get() = appPrefs.getString(PREF_KEY_WEB_STORE_URL, null)
        set(value) {
            appPrefs.edit().putString(PREF_KEY_WEB_STORE_URL, value).apply()
        }


    /**
     * Gson needs a TypeToken subclass to keep generic type arguments that erasure would otherwise
     * drop. This token is used by appPermissionsStatus.
     */
    internal class PermissionsMapType : TypeToken<Map<String, Boolean>>()

    /**
     * Token for the generic list read and written by helpVideos.
     */
    internal class HelpVideosType : TypeToken<ArrayList<HelpVideoData>>()

    /**
     * Token for the generic set read and written by alreadyShownDialogsList.
     */
    internal class DialogsSetType : TypeToken<HashSet<String>>()

    /**
     * Keys for both files. Changing a key string orphans what is already stored under the old
     * string, and the getter returns its default until the value is written again.
     */
    companion object {

        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        private const val PREF_KEY_LAST_USED_EMAIL_ADDRESS = "PREF_KEY_LAST_USED_EMAIL_ADDRESS"
        private const val PREF_KEY_FCM_DEVICE_ID = "PREF_KEY_FCM_DEVICE_ID"
        private const val PREF_KEY_NOTIFICATION_FLAG = "PREF_KEY_NOTIFICATION_FLAG"
        private const val PREF_KEY_VOICE_NOTE_FLAG = "PREF_KEY_VOICE_NOTE_FLAG"
        private const val PREF_KEY_FCM_DEVICE_ID_SENT = "PREF_KEY_FCM_DEVICE_ID_SENT"
        private const val PREF_KEY_REFRESH_TOKEN = "PREF_KEY_REFRESH_TOKEN"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_CURRENT_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE"
        /**
         * The stored string is ENQUIRY_CARETAKER_TUTOR_ID without the PREF_KEY_ prefix that the
         * constant name has.
         */
        private const val PREF_KEY_ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID"
        private const val PREF_KEY_GUEST_ID = "PREF_KEY_GUEST_ID"
        private const val PREF_KEY_REMOVED_GUEST_TOKEN = "PREF_KEY_REMOVED_GUEST_TOKEN"
        private const val PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME"
        private const val PREF_KEY_STATE_KEY = "PREF_KEY_STATE_KEY"
        private const val PREF_KEY_STATE_NAME = "PREF_KEY_STATE_NAME"
        private const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        private const val PREF_KEY_CURRENT_USER_MOBILE = "PREF_KEY_CURRENT_USER_MOBILE"
        private const val PREF_KEY_CURRENT_USER_DOB = "PREF_KEY_CURRENT_USER_DOB"
        private const val PREF_KEY_CURRENT_USER_IMG_URL = "PREF_KEY_CURRENT_USER_IMG_URL"
        private const val PREF_KEY_CURRENT_STUDENT_ID = "PREF_KEY_CURRENT_STUDENT_ID"
        private const val PREF_KEY_CURRENT_STUDENT_PARENTS = "PREF_KEY_CURRENT_STUDENT_PARENTS"
        private const val PREF_KEY_CURRENT_PARENT_ID = "PREF_KEY_CURRENT_PARENT_ID"
        private const val PREF_KEY_CURRENT_PARENT_CHILDREN = "PREF_KEY_CURRENT_PARENT_CHILDREN"
        private const val PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID =
            "PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID"
        private const val PREF_KEY_IS_SUBSCRIBER_DATA = "PREF_KEY_IS_SUBSCRIBER_DATA"
        private const val PREF_KEY_NEW_NOTI_COUNT = "PREF_KEY_NEW_NOTI_COUNT"
        private const val PREF_KEY_CURRENT_TUTOR_ID = "PREF_KEY_CURRENT_TUTOR_ID"
        private const val PREF_KEY_CURRENT_USER_BIO = "PREF_KEY_CURRENT_USER_BIO"
        private const val PREF_KEY_SUBSCRIBER_DATA = "PREF_KEY_SUBSCRIBER_DATA"
        private const val PREF_KEY_DEFAULT_SELECTED_STATE = "PREF_KEY_DEFAULT_SELECTED_STATE"
        private const val PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP = "PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP"
        private const val PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING = "PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING"
        private const val PREF_KEY_HELP_VIDEOS = "PREF_KEY_HELP_VIDEOS"
        private const val PREF_KEY_APP_DATE_FORMAT = "PREF_KEY_APP_DATE_FORMAT"
        private const val PREF_KEY_APP_TIME_FORMAT = "PREF_KEY_APP_TIME_FORMAT"
        private const val PREF_KEY_COURSE_MAX_COUPON = "PREF_KEY_COURSE_MAX_COUPON"
        private const val PREF_KEY_CURRENCY_SYMBOL = "PREF_KEY_CURRENCY_SYMBOL"
        private const val PREF_KEY_TUTOR_TAX_AMOUNT = "PREF_KEY_TUTOR_TAX_AMOUNT"
        private const val PREF_KEY_IMG_MARKETING = "PREF_KEY_IMG_MARKETING"
        private const val PREF_KEY_ORG_COLOR = "PREF_KEY_ORG_COLOR"
        private const val PREF_KEY_ORG_DRAWER_DATA = "PREF_KEY_ORG_DRAWER_DATA"
        private const val PREF_KEY_ORG_CREATED_DATE = "PREF_KEY_ORG_CREATED_DATE"
        private const val CACHED_ORG_DETAILS = "CACHED_ORG_DETAILS"
        private const val PREF_KEY_APP_PERMISSIONS_STATUS = "PREF_KEY_APP_PERMISSIONS_STATUS"
        private const val PREF_KEY_USER_PERMISSION_ACCEPTED = "PREF_KEY_USER_PERMISSION_ACCEPTED"
        private const val PREF_KEY_APP_USAGE_START_DATE = "PREF_KEY_APP_USAGE_START_DATE"
        private const val PREF_KEY_APP_ICON = "PREF_KEY_APP_ICON"
        private const val PREF_KEY_ORG_NAME = "PREF_KEY_ORG_NAME"
        private const val PREF_KEY_IS_APP_REVIEWER = "PREF_KEY_IS_APP_REVIEWER"
        private const val PREF_KEY_UTM_DATA = "PREF_KEY_UTM_DATA"
        private const val PREF_KEY_UTM_STR = "PREF_KEY_UTM_STR"
        private const val PREF_KEY_USER_LOGGED_IN_MODE = "PREF_KEY_USER_LOGGED_IN_MODE"
        private const val PREF_KEY_CURRENT_FACEBOOK_APP_ID = "PREF_KEY_CURRENT_FACEBOOK_APP_ID"
        private const val PREF_KEY_IS_DIY = "PREF_KEY_IS_DIY"
        private const val PREF_KEY_USER_SETTINGS_SMS = "PREF_KEY_USER_SETTINGS_SMS"
        private const val PREF_KEY_USER_SETTINGS_EMAIL = "PREF_KEY_USER_SETTINGS_EMAIL"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS"
        private const val PREF_KEY_HAND_RAISE = "PREF_KEY_HAND_RAISE"
        private const val PREF_KEY_SEND_SMS_ENABLED_STATUS = "PREF_KEY_SEND_SMS_ENABLED_STATUS"
        private const val PREF_KEY_GUEST_NOTIF_ENABLED = "PREF_KEY_GUEST_NOTIF_ENABLED"
        private const val PREF_KEY_PIP = "PREF_KEY_PIP"
        private const val PREF_KEY_IS_GROUP_STUDY_ENABLED = "PREF_KEY_IS_GROUP_STUDY_ENABLED"
        private const val PREF_KEY_IS_STORE_ENABLED = "PREF_KEY_IS_STORE_ENABLED"
        private const val PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE =
            "PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE"
        private const val PREF_KEY_PURCHASE_CANCELED_COURSE_ID = "PREF_KEY_PURCHASE_CANCELED_COURSE_ID"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS = "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY = "PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY"
        private const val PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO = "PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE = "PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE"
        private const val PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST = "PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST"
        private const val PREF_KEY_UTM_DATA_SYNC = "PREF_KEY_UTM_DATA_SYNC"
        private const val PREF_KEY_IS_ACTIVE_SUBSCRIBER = "PREF_KEY_IS_ACTIVE_SUBSCRIBER"
        private const val PREF_KEY_SIGNED_UP_COUNT = "PREF_KEY_SIGNED_UP_COUNT"
        private const val PREF_KEY_TOKEN_EXPIRY_TIME = "PREF_KEY_TOKEN_EXPIRY_TIME"
        private const val CARETAKER_TUTOR_ID = "CARETAKER_TUTOR_ID"
        private const val PREF_KEY_GUEST_TOTAL_ORG_STUDENTS = "PREF_KEY_GUEST_TOTAL_ORG_STUDENTS"
        private const val PREF_KEY_LAST_USED_MOBILE_NUMBER = "PREF_KEY_LAST_USED_MOBILE_NUMBER"
        private const val PREF_KEY_TOOLTIP_DATE = "PREF_KEY_TOOLTIP_DATE"
        private const val PREF_KEY_TOOLTIP_COUNT = "PREF_KEY_TOOLTIP_COUNT"
        private const val PREF_KEY_BACKUP_CURRENT_USER_NAME = "PREF_KEY_BACKUP_CURRENT_USER_NAME"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER"
        private const val PREF_KEY_IS_NEW_LOADER = "PREF_KEY_IS_NEW_LOADER"
        private const val PREF_KEY_USER_CREATED_DATE = "PREF_KEY_USER_CREATED_DATE"
        private const val PREF_KEY_SM_SURVEY_HASH_HOME_CP = "PREF_KEY_SM_SURVEY_HASH_HOME_CP"
        private const val PREF_KEY_SM_SURVEY_HASH_BATCH_CP = "PREF_KEY_SM_SURVEY_HASH_BATCH_CP"
        private const val PREF_KEY_SM_SURVEY_HASH_STORE_CP = "PREF_KEY_SM_SURVEY_HASH_STORE_CP"
        private const val PREF_KEY_SM_SURVEY_HASH_COURSE = "PREF_KEY_SM_SURVEY_HASH_COURSE"
        private const val PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE = "PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE =
            "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE =
            "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE"
        private const val PREF_KEY_SM_SURVEY_HASH = "PREF_KEY_SM_SURVEY_HASH"
        private const val PREF_KEY_SM_SURVEY_HASH_TIMESTAMP = "PREF_KEY_SM_SURVEY_HASH_TIMESTAMP"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH = "PREF_KEY_SM_COMPLETED_SURVEY_HASH"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT = "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT"
        private const val PREF_KEY_SM_SURVEY_HASH_BATCH = "PREF_KEY_SM_SURVEY_HASH_BATCH"
        private const val PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH = "PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH =
            "PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH =
            "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH"
        private const val PREF_KEY_FREE_STUDY_MATERIAL_COUNT = "PREF_KEY_FREE_STUDY_MATERIAL_COUNT"
        /**
         * The suffix is part of the stored key, so changing it makes isFcmTopicsChecked read false
         * again on existing installs.
         */
        private const val PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35 = "PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35"
        private const val PREF_KEY_GOOGLE_API = "PREF_KEY_GOOGLE_API"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE"
        private const val PREF_KEY_YOUTUBE_HTML_SCRIPT = "PREF_KEY_YOUTUBE_HTML_SCRIPT"
        private const val PREF_KEY_USER_SETTINGS_CONTENT_STORE = "PREF_KEY_USER_SETTINGS_CONTENT_STORE"
        private const val PREF_KEY_IS_NEW_STORE_UI = "PREF_KEY_IS_NEW_STORE_UI"
        private const val PREF_KEY_WEB_STORE_URL = "PREF_KEY_WEB_STORE_URL"
        private const val PREF_KEY_IS_WEB_STORE_ENABLED = "PREF_KEY_IS_WEB_STORE_ENABLED"
        private const val PREF_KEY_WEB_ENGAGE_LUID = "PREF_KEY_WEB_ENGAGE_LUID"
        private const val PREF_KEY_AMS_SESSION_ID = "PREF_KEY_AMS_SESSION_ID"
        private const val PREF_KEY_UXCAM_ENABLE = "PREF_KEY_UXCAM_ENABLE"
        private const val PREF_KEY_WEB_SOCKET_ENABLE = "PREF_KEY_WEB_SOCKET_ENABLE"
        private const val PREF_KEY_TO_SHOW_INFO_HINT = "PREF_KEY_TO_SHOW_INFO_HINT"
        private const val PREF_KEY_CONTACT_US_DEEPLINK = "PREF_KEY_CONTACT_US_DEEPLINK"
        private const val PREF_KEY_RESTRICT_SCREEN_CAST = "PREF_KEY_RESTRICT_SCREEN_CAST"
        private const val ATTESTATION_DATA = "ATTESTATION_DATA"

    }

}
