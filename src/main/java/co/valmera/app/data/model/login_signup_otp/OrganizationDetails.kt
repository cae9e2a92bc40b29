/*
 * Holds an organisation's branding, counts and feature flags as plain mutable properties. The same
 * Gson pass that builds a login fills it, and nothing here checks or derives any value.
 */
package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.jwplayer.HelpVideoData

/**
 * The org's details that come with a login and from GET v2/org/details. The Int flags hold
 * YesNo values.
 */
class OrganizationDetails {
    var orgId: Int? = null
    var orgCode: String? = null
    var orgName: String? = null
    var orgAppColor: String? = null
    var orgCreatedDate: String? = null
    var appIconUrl: String? = null
    var appUsageStartDate: String? = null
    var currencySymbol: String? = null
    var facebookAppId: String? = null
    var youtubeKey: String? = null
    var youtubeHtml: String? = null
    var webStoreUrl: String? = null
    var imgMarketing: String? = null
    /**
     * Typed as Any, so Gson stores whatever JSON shape arrives here, such as a map, list, string
     * or number, and readers must check the type before using it.
     */
    var contactUs: Any? = null
    var helpVideos: ArrayList<HelpVideoData>? = null
    /**
     * Each Int flag and count is non-null with a default of 0, so a key missing from the body
     * reads the same as a stored 0.
     */
    var isContentStoreFeature: Int = 0
    var isStoreEnabled: Int = 0
    var isGroupStudyEnabled: Int = 0
    var isWatermarkActive: Int = 0
    var isWebSocketEnabled: Int = 0
    var isNewStoreUI: Int = 0
    var isWebStoreEnabled: Int = 0
    var isDiy: Int = 0
    var isActiveSubscriber: Int = 0
    var totalStudents: Int = 0
    var totalSignedUp: Int = 0
    var totalStudyMaterial: Int = 0
    var uxCamEnabled: Int = 0
    var restrictScreenCast: Int = 0
    var sendSmsEnabled: Int = 0
    var newLoader: Int = 0
}
