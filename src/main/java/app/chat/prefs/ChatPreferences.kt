/*
 * Process-wide and held in memory only, so it is true again after every app start.
 */
package app.chat.prefs

/**
 * The live session's chat setting as the tutor last chose it in the live settings.
 */
object ChatPreferences {

    var isChatEnabled: Boolean = true
}
