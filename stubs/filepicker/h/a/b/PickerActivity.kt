/*
 * Part of the file-picker stand-in (see a.kt): asks the system content picker for files of a type
 * and hands the picked Uris back under "SELECTED_PHOTOS".
 */
package h.a.b

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class PickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType(intent.getStringExtra(EXTRA_TYPE) ?: "*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_MAX, 1) > 1)
        @Suppress("DEPRECATION")
        startActivityForResult(pick, 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uris = ArrayList<Uri>()
        data?.data?.let { uris.add(it) }
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
        if (resultCode == RESULT_OK && uris.isNotEmpty()) {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(SELECTED_PHOTOS, uris))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val SELECTED_PHOTOS = "SELECTED_PHOTOS"
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val EXTRA_MAX = "EXTRA_MAX"

        fun intent(context: Context, type: String, maxCount: Int): Intent =
            Intent(context, PickerActivity::class.java).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_MAX, maxCount)
    }
}
