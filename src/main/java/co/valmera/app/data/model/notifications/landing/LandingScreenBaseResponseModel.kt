/*
 * Wraps the landing page under a data key, which is null until filled.
 */
package co.valmera.app.data.model.notifications.landing

/**
 * The notifications landing page (GET v2/notifications/landingPages).
 */
class LandingScreenBaseResponseModel {
    var data: LandingScreenResponseModel? = null
}
