/*
 * Reads the intent's extras into FolderViewModel, then fetches the org's tags and turns the result
 * into check boxes. Each box edits its NameId directly and refreshes the picked-tags text. Save
 * checks the name and starts one of six view-model calls, picked by the type. The add,
 * edit-free-videos and edit-folder results all go to one observer: it shows progress while
 * loading, closes with RESULT_OK on success and shows a toast on error. The observers must be
 * registered before fetchTags and before any save, or an early result would be missed.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.ui.freeresources.folder.FolderViewModel
import co.khal.huvon.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Names a folder of study material and picks its tags (FolderViewModel). PARAM_TYPE says which:
 * 1 a new study folder (free, or a batch's free one: PARAM_BATCH_ID), 2 a new free-videos folder,
 * 3 a new folder of a batch's videos (PARAM_BATCH_RESOURCE, the batch code), 4, 5 and 6 rename
 * those (PARAM_ID, PARAM_NAME, PARAM_TAGS). The picked tags' names show under the tags. A saved
 * folder closes the screen with RESULT_OK. An empty name is refused before anything is sent.
 */
class NewFolderActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    private lateinit var viewModel: FolderViewModel
    private lateinit var nameField: EditText
    private lateinit var tagsList: LinearLayout
    private lateinit var tagsText: TextView
    private lateinit var progress: ProgressBar
    /**
     * Starts at the free-videos type, which is also what any missing or unknown PARAM_TYPE ends up
     * saving through the else branch of save.
     */
    private var type = TYPE_FREE_VIDEOS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because the ViewModelProvider below needs vmFactory.
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_new_folder)
        viewModel = ViewModelProvider(this, vmFactory).get(FolderViewModel::class.java)
        nameField = findViewById(R.id.et_folder_name)
        tagsList = findViewById(R.id.ll_folder_tags)
        tagsText = findViewById(R.id.tv_folder_tags_text)
        progress = findViewById(R.id.progress_folder)
        type = intent.getIntExtra(PARAM_TYPE, TYPE_FREE_VIDEOS)
        // A missing parent folder, batch id or batch code reaches the view model as -1 or null,
        // not as an error.
        viewModel.setParentFolderId(intent.getIntExtra(PARAM_PARENT_FOLDER, -1))
        viewModel.setBatchCode(intent.getStringExtra(PARAM_BATCH_RESOURCE))
        viewModel.setBatchId(intent.getIntExtra(PARAM_BATCH_ID, -1))
        // The range 4..6 covers all three rename types. For example, type 5 gets the rename title,
        // the folder id and the prefilled name and tags; types 1, 2 and 3 only get the new-folder
        // title.
        if (type in TYPE_EDIT_STUDY..TYPE_EDIT_BATCH_VIDEOS) {
            setTitle(R.string.rename_folder)
            viewModel.setFolderId(intent.getIntExtra(PARAM_ID, -1))
            nameField.setText(intent.getStringExtra(PARAM_NAME))
            val tags = intent.getParcelableArrayListExtra<NameId>(PARAM_TAGS) ?: ArrayList()
            // The folder's current tags are marked selected and kept as originals. onTagsResult
            // later ticks the fetched tags whose ids match them.
            tags.forEach { it.setIsSelected(true) }
            viewModel.setOriginalTags(tags)
        } else {
            setTitle(R.string.new_folder)
        }
        findViewById<View>(R.id.btn_save_folder).setOnClickListener { save() }
        // All three results share one handler, so whichever save call runs, its success closes the
        // screen and its error shows a toast.
        observe(viewModel.getAddFolderResult())
        observe(viewModel.getEditFreeVideosResult())
        observe(viewModel.getEditFolderResult())
        viewModel.getTagsResult().observe(this) { onTagsResult(it) }
        // Runs after the tags observer is registered, so the fetched list reaches onTagsResult.
        viewModel.fetchTags()
    }

    private fun save() {
        // Trimming means a name of only spaces counts as empty and is refused with a field error,
        // and nothing is sent.
        val name = nameField.text.toString().trim()
        if (name.isEmpty()) {
            nameField.error = getString(R.string.please_enter_folder_name)
            return
        }
        // The name is set on the view model before the call that saves it.
        viewModel.setFolderName(name)
        // Maps type to call: 1 adds a free study folder, 3 a batch-videos folder, 4, 5 and 6
        // rename, and 2 or anything else adds a free-videos folder.
        when (type) {
            TYPE_STUDY -> viewModel.addFreeStudyFolder()
            TYPE_EDIT_STUDY -> viewModel.editFolder(true)
            TYPE_BATCH_VIDEOS -> viewModel.addBatchVideosFolder()
            TYPE_EDIT_FREE_VIDEOS -> viewModel.editFreeVideosFolder(true)
            TYPE_EDIT_BATCH_VIDEOS -> viewModel.editBatchVideosFolder(true)
            else -> viewModel.addFreeVideosFolder()
        }
    }

    /**
     * The progress bar is visible only while a result is LOADING, and any other status hides it.
     */
    private fun observe(result: LiveData<out Resource<*>>) {
        result.observe(this) { resource ->
            progress.visibility = if (resource.status == ResourceStatus.LOADING) View.VISIBLE else View.GONE
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // Uses the error's own message when there is one, otherwise the generic error
                // string.
                ResourceStatus.ERROR -> Toast.makeText(
                    this, resource.error?.message ?: getString(R.string.base_error_generic), Toast.LENGTH_SHORT
                ).show()
                else -> {}
            }
        }
    }

    /** One check box per tag; a folder being renamed starts with its own tags checked. */
    private fun onTagsResult(resource: Resource<ArrayList<NameId>?>) {
        // A LOADING or ERROR result leaves the current check boxes as they are.
        if (resource.status != ResourceStatus.SUCCESS) return
        // For example, original ids [3, 7] and fetched tags 3, 5 and 7 give boxes 3 and 7 ticked
        // and 5 unticked. A new folder has no originals, so every box starts unticked.
        val original = viewModel.getOriginalTags().map { it.id }
        val tags = resource.data ?: ArrayList()
        tags.forEach { it.setIsSelected(it.id in original) }
        // These are the same objects the check boxes below change, so their ticks land on the list
        // handed over here.
        viewModel.setSelectedTags(tags)
        // Clearing first means a second tags result rebuilds the list instead of adding to it.
        tagsList.removeAllViews()
        if (tags.isEmpty()) {
            tagsList.addView(TextView(this).apply { setText(R.string.no_tags) })
        }
        tags.forEach { tag ->
            tagsList.addView(CheckBox(this).apply {
                text = tag.name
                isChecked = tag.isSelected
                setOnCheckedChangeListener { _, checked ->
                    tag.setIsSelected(checked)
                    tagsText.text = viewModel.getSelectedTagsText()
                }
            })
        }
        // Sets the text once for the starting ticks; after that each check box change updates it.
        tagsText.text = viewModel.getSelectedTagsText()
    }

    companion object {
        const val PARAM_TYPE = "PARAM_TYPE"
        const val PARAM_PARENT_FOLDER = "PARAM_PARENT_FOLDER"
        const val PARAM_BATCH_RESOURCE = "PARAM_BATCH_RESOURCE"
        const val PARAM_ID = "PARAM_ID"
        const val PARAM_NAME = "PARAM_NAME"
        const val PARAM_TAGS = "PARAM_TAGS"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val TYPE_STUDY = 1
        private const val TYPE_FREE_VIDEOS = 2
        private const val TYPE_BATCH_VIDEOS = 3
        private const val TYPE_EDIT_STUDY = 4
        private const val TYPE_EDIT_FREE_VIDEOS = 5
        private const val TYPE_EDIT_BATCH_VIDEOS = 6
    }
}
