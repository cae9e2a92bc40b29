package co.valmera.app.data.model.utm

/**
 * The UTM data the app was installed with, kept in the prefs as JSON.
 */
class UtmModel
