package co.valmera.app.data.model.signups

/**
 * An empty class, so mapped JSON is dropped.
 */
class SignUpsModel
