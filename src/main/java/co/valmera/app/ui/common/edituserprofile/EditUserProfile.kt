package co.valmera.app.ui.common.edituserprofile

import android.content.Context
import android.content.pm.PackageManager
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.valmera.app.ui.base.BaseActivity

/**
 * Edit user profile: the host of the profile field rows (UserProfileFieldHolder), which ask it for
 * the keyboard, permissions and the pickers' results (request code = the row's position).
 */
class EditUserProfile : BaseActivity() {

    /** Which of the permissions the app does not hold yet. */
    val permissionHandler = PermissionHandler()

    inner class PermissionHandler {
        fun getPermissions(vararg permissions: String): Array<String> =
            permissions.filter { !hasPermission(it) }.toTypedArray()
    }

    fun hideKeyboard() {
        val focus = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermissions(requestCode: Int, vararg permissions: String) {
        ActivityCompat.requestPermissions(this, arrayOf(*permissions), requestCode)
    }

    companion object {
        fun storageRequestCode(): Int = 701

        fun cameraRequestCode(): Int = 702
    }
}
