/*
 * Loads one user's profile fields through DataManager, shows them in a ProfileFieldAdapter, and on
 * save posts every field's id and value back in a single request. Both calls run on the io
 * scheduler, deliver on the main thread and are held in disposables, which onDestroy clears. The
 * rows call back into hideKeyboard, hasPermission, requestPermissions and PermissionHandler, and
 * their picker results return to onActivityResult.
 */
package co.valmera.app.ui.common.edituserprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.client.core.ui.screens.common.upload.UploadCallback
import app.client.core.utils.FileUploadTask
import app.client.core.utils.FileUtils
import app.data.DataManager
import app.ui.profile.fields.ProfileFieldAdapter
import co.khal.huvon.R
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

/**
 * Edit user profile (PARAM_USER_ID): the user's profile fields (the info tab's data), one row each
 * (UserProfileFieldHolder), saved together. The rows ask it for the keyboard, permissions and the
 * pickers' results (request code = the row's position); a picked document is uploaded into its row.
 */
class EditUserProfile : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()
    /**
     * Null until the profile fetch succeeds; save and onActivityResult read the fields through it.
     */
    private var adapter: ProfileFieldAdapter? = null
    private var userId = -1

    /** Which of the permissions the app does not hold yet. */
    val permissionHandler = PermissionHandler()

    inner class PermissionHandler {
        // Keeps only the permissions not granted yet: with CAMERA granted and
        // READ_EXTERNAL_STORAGE not, the result holds just the storage one, ready for
        // requestPermissions.
        fun getPermissions(vararg permissions: String): Array<String> =
            permissions.filter { !hasPermission(it) }.toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_edit_user_profile)
        // Without the extra, the signed-in user's own id is used.
        userId = intent.getIntExtra(PARAM_USER_ID, dataManager.userId)
        val list = findViewById<RecyclerView>(R.id.rv_profile_fields)
        list.layoutManager = LinearLayoutManager(this)
        findViewById<android.view.View>(R.id.btn_save_profile).setOnClickListener { save() }
        disposables.add(dataManager.fetchProfileInfo(dataManager.accessToken, userId, INFO_TAB_CATEGORY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A response with no data shows an empty list instead of failing.
                adapter = ProfileFieldAdapter(this, it.data?.responseData ?: ArrayList())
                list.adapter = adapter
            }, { showMessage(getString(R.string.base_error_generic)) }))
    }

    override fun onDestroy() {
        // Disposes the pending fetch or save, so their callbacks don't run on a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    private fun save() {
        val fields = JsonArray()
        adapter?.fields?.forEach { field ->
            fields.add(JsonObject().apply { addProperty("id", field.id); addProperty("value", field.value) })
        }
        disposables.add(dataManager.updateProfileDetails(dataManager.accessToken, userId, JsonObject().apply { add("fields", fields) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showMessage(it.message)
                // RESULT_OK tells the opening screen that the profile was saved.
                setResult(Activity.RESULT_OK)
                finish()
            }, { showMessage(getString(R.string.base_error_generic)) }))
    }

    /** A row's picked document (request code = the row), uploaded; its address becomes the row's value. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fields = adapter?.fields ?: return
        // Only row indices count: with 5 rows, codes 0 to 4 are handled, and anything else, such
        // as 701 from storageRequestCode(), returns here.
        if (resultCode != Activity.RESULT_OK || requestCode !in fields.indices) return
        // Takes the first entry of the picker's SELECTED_PHOTOS list; an empty list or a missing
        // extra stops here.
        val uri = data?.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")?.firstOrNull() ?: return
        val path = FileUtils.getPath(this, uri.toString()) ?: return
        FileUploadTask(File(path), dataManager.accessToken).apply {
            setCallback(object : UploadCallback {
                override fun onSuccess(attachment: Attachment) {
                    fields[requestCode].value = attachment.url
                    // Redraws only the changed row instead of the whole list.
                    adapter?.notifyItemChanged(requestCode)
                }

                override fun onProgress(progress: Long) {}

                override fun onFailure(exception: Exception) {
                    // runOnUiThread makes sure the toast is shown on the main thread.
                    runOnUiThread { showMessage(getString(R.string.error_uploading_document)) }
                }
            })
        }.execute()
    }

    private fun showMessage(message: String?) {
        // Null or empty messages, such as a save response without one, show nothing.
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        val focus = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermissions(requestCode: Int, vararg permissions: String) {
        // The system reports the user's answer to onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(this, arrayOf(*permissions), requestCode)
    }

    companion object {
        const val PARAM_USER_ID = "PARAM_USER_ID"

        /** The profile's info tab, whose data are the profile fields. */
        private const val INFO_TAB_CATEGORY = 1

        /**
         * Fixed codes, 701 here and 702 below, so the results of the two requests can be told
         * apart.
         */
        fun storageRequestCode(): Int = 701

        fun cameraRequestCode(): Int = 702
    }
}
