/*
 * Stand-in for the photo/file picker library the app calls (droidninja's FilePickerBuilder; served
 * by no registry reached here), under the short names the app's code calls it by:
 * a() = getInstance(), m = setMaxCount, l = setActivityTheme, d = enableCameraSupport,
 * o = sortDocumentsBy, k(Fragment) and j(Activity, code) = pickPhoto, g(Activity, code) = pickFile.
 * It opens the system's content picker (PickerActivity) and answers, like the library, with the
 * picked Uris under "SELECTED_PHOTOS" (request code 233 for photos of a fragment, else the given code).
 */
package h.a.b

import android.app.Activity
import androidx.fragment.app.Fragment
import h.a.g.a.b

object a {

    const val REQUEST_CODE_PHOTO = 233

    fun a(): Builder = Builder()

    class Builder {
        private var maxCount = 1

        fun m(count: Int): Builder = apply { maxCount = count }

        // l, d and o ignore their arguments and return the builder unchanged, so theme, camera
        // support and sort order have no effect.
        fun l(theme: Int): Builder = this

        fun d(cameraSupport: Boolean): Builder = this

        fun o(sortBy: b): Builder = this

        @Suppress("DEPRECATION")
        fun k(fragment: Fragment) {
            fragment.startActivityForResult(PickerActivity.intent(fragment.requireContext(), "image/*", maxCount), REQUEST_CODE_PHOTO)
        }

        fun j(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(PickerActivity.intent(activity, "image/*", maxCount), requestCode)
        }

        fun g(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(PickerActivity.intent(activity, "*/*", maxCount), requestCode)
        }
    }
}
