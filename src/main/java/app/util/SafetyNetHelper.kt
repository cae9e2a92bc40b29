/*
 * Passes the API key and nonce straight to DataManager.setSafetyNetKeys; the object holds no state
 * itself.
 */
package app.util

import app.data.DataManager

/** Keeps the device-check (SafetyNet) keys the dashboard fetches. */
object SafetyNetHelper {

    fun saveSafetyNetKeys(dataManager: DataManager, apiKey: String, nonce: String) {
        dataManager.setSafetyNetKeys(apiKey, nonce)
    }
}
