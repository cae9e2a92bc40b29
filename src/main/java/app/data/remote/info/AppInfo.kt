/*
 * Reads the version and the label from the package manager through the application-wide context on
 * every call, and returns the org id and code as fixed constants. getInfo joins the label and
 * getAppVersion, then trims, so an empty version leaves no trailing space.
 */
package app.data.remote.info

import co.valmera.app.ValmeraApplication

/**
 * What the app tells the backend about itself: the org this build is made for and the app version.
 */
object AppInfo {

    /** The app's version name, "" when the package has none. */
    fun getAppVersion(): String {
        val context = ValmeraApplication.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /** The app's version code. */
    fun getAppVersionCode(): Int {
        val context = ValmeraApplication.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    object DeviceInfo {
        /** The org's numeric id, as a string. */
        fun getOrgId(): String = ORG_ID

        /** The org's code: its brand id, used in org settings requests and push topics. */
        fun getDeviceId(): String = ORG_CODE

        /**
         * DeviceInfo.getDeviceId returns this org code; nothing is read from the device.
         */
        private const val ORG_ID = "1"
        private const val ORG_CODE = "valmera"
    }

    /** The app as one line: its name and version name. */
    fun getInfo(): String {
        val context = ValmeraApplication.context
        return "${context.applicationInfo.loadLabel(context.packageManager)} ${getAppVersion()}".trim()
    }
}
