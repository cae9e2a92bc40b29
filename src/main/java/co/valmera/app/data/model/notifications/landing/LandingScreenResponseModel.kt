package co.valmera.app.data.model.notifications.landing

/**
 * The notifications landing page.
 */
class LandingScreenResponseModel
