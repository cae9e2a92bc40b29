/*
 * Builds a three-view form in code and, on save, posts one JSON body to whichever endpoint the
 * intent's flag picks. The injected DataManager supplies both the call and the access token, and
 * disposables holds the request so that onDestroy can drop it.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.addresource

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import app.data.DataManager
import co.khal.huvon.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Adds a video (its title and link) to study material: the free material's (PARAM_FREE_RESOURCE,
 * POST v2/videos) or a batch's (param_batch_details, POST batches/{batchCode}/resources), in the
 * folder PARENT_FOLDER_ID. An added video closes the screen with RESULT_OK, so the list reloads.
 */
class AddResourceActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setTitle(R.string.new_video)
        val title = EditText(this).apply { setHint(R.string.video_title) }
        val link = EditText(this).apply { setHint(R.string.video_link) }
        val save = Button(this).apply { setText(R.string.save) }
        // Both fields are trimmed before sending, and blank values are sent as they are.
        save.setOnClickListener { add(save, title.text.toString().trim(), link.text.toString().trim()) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(link)
            addView(save)
        })
    }

    private fun add(save: View, title: String, link: String) {
        val body = JsonObject().apply {
            addProperty("title", title)
            addProperty("url", link)
            // A missing PARENT_FOLDER_ID sends 0.
            addProperty("parentFolderId", intent.getIntExtra("PARENT_FOLDER_ID", 0))
        }
        // This is read only for the batch route; a missing extra makes batchCode null.
        val batch = intent.getParcelableExtra<BatchBaseModel>("param_batch_details")
        val request = if (intent.getBooleanExtra("PARAM_FREE_RESOURCE", false)) {
            dataManager.postVideoAddBatch(dataManager.accessToken, body)
        } else {
            dataManager.createBatchResource(dataManager.accessToken, batch?.batchCode, body)
        }
        // The button stays disabled until the call answers, so one tap sends one request; the
        // error branch enables it again.
        save.isEnabled = false
        // The call runs on the io scheduler and its result is handled on the main thread, where
        // views and finish may be touched.
        disposables.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                save.isEnabled = true
                // A RetrofitException's own message is shown when it has one; any other failure,
                // or a null message, falls back to the generic error text.
                Toast.makeText(this, (it as? RetrofitException)?.getErrorMessage() ?: getString(R.string.base_error_generic), Toast.LENGTH_SHORT).show()
            }))
    }

    override fun onDestroy() {
        // clear disposes of the pending request, so its callbacks no longer reach a destroyed
        // screen.
        disposables.clear()
        super.onDestroy()
    }
}
