/*
 * Holds a DataManager and clears its cache when the session is cleared.
 */
package co.valmera.app;

import app.data.DataManager;

/**
 * The signed-in user's session as the app keeps it on this device.
 */
public class UserSession {

    private final DataManager dataManager;

    /**
     * ValmeraApplication builds one on the first getUserSession call and reuses it.
     */
    public UserSession(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /** Wipes the signed-in user's stored data; app-wide values stay. */
    public void clearSession() {
        dataManager.clearCache();
    }
}
