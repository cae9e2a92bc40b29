package app.common

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import javax.inject.Inject

/**
 * The app's handle on CleverTap.
 */
class CleverTapHelper @Inject constructor() {

    /** The default CleverTap instance; null when the app carries no CleverTap account. */
    fun getCleverTapInstance(context: Context): CleverTapAPI? = CleverTapAPI.getDefaultInstance(context)
}
