/*
 * A single shared instance answers questions about the signed-in user by reading the application's
 * data manager on every call, so the answer follows the current user type.
 */
package app.utils

import android.content.Context
import co.valmera.app.ValmeraApplication

/** Facts about the signed-in user that screens ask for. */
class FeatureUtils private constructor() {

    /** The signed-in tutor's id; -1 when the user is no tutor. */
    fun getTutorId(context: Context): Int {
        val dataManager = ValmeraApplication.getInstance().dataManager
        // Only user type 1 calls tutorId; student, parent or guest users get -1.
        return if (dataManager.userType == AppConstants.UserType.TUTOR.value) dataManager.tutorId() else -1
    }

    companion object {
        private val instance = FeatureUtils()

        @JvmStatic
        fun getInstance(): FeatureUtils = instance
    }
}
