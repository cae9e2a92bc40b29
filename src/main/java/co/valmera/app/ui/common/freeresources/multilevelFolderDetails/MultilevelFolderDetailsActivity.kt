/*
 * Opens one folder of study material, either a batch's or the free one, by hosting a
 * ResourcesFragment built from the extras that start puts on the intent. The companion's keys are
 * the only link between start and onCreate, so a caller must go through start for the fragment to
 * get its batch, settings, free flag and folder id. Once the fragment is in place, owner access,
 * edit changes and the ready signal come back through the ResourcesHost callbacks.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.data.DataManager
import app.ui.batch.resources.ResourcesFragment
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** The contents of a folder of study material (a batch's, or the free one), in a ResourcesFragment. */
class MultilevelFolderDetailsActivity : BaseActivity(), ResourcesFragment.ResourcesHost {

    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_resources_host)
        // The name extra becomes the screen title as given; a null name leaves the title empty.
        title = intent.getStringExtra(PARAM_NAME)
        if (savedInstanceState == null) {
            // A missing folder id becomes 0 and a missing free flag false. A missing batch or
            // settings reaches the fragment as null, the same as the free-resources screen passes.
            val fragment = ResourcesFragment.newInstance(
                intent.getParcelableExtra(PARAM_BATCH),
                intent.getParcelableExtra(PARAM_COOWNER_SETTINGS),
                intent.getBooleanExtra(PARAM_FREE_RESOURCE, false),
                intent.getIntExtra(PARAM_FOLDER_ID, 0)
            )
            // Inside the first-creation check, so a recreated activity keeps the fragment the
            // FragmentManager restored rather than building a fresh one.
            supportFragmentManager.beginTransaction().replace(R.id.resources_container, fragment).commit()
        }
    }

    /**
     * True only when the stored user type equals the tutor value; every other user type gets
     * false.
     */
    override fun isOwnerAccess(): Boolean = dataManager.userType == AppConstants.UserType.TUTOR.value

    override fun onEditableChanged(editable: Boolean) {}

    /**
     * Finds the fragment in the container at call time and does nothing if it is not a
     * ResourcesFragment.
     */
    override fun onFragmentReady() {
        (supportFragmentManager.findFragmentById(R.id.resources_container) as? ResourcesFragment)?.reloadResources()
    }

    companion object {
        private const val PARAM_NAME = "PARAM_NAME"
        private const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        private const val PARAM_BATCH = "PARAM_BATCH"
        private const val PARAM_COOWNER_SETTINGS = "PARAM_COOWNER_SETTINGS"
        private const val PARAM_FREE_RESOURCE = "PARAM_FREE_RESOURCE"
        private const val PARAM_SOURCE = "PARAM_SOURCE"
        private const val PARAM_TAGS = "PARAM_TAGS"

        /**
         * Puts every argument on the intent under its key and starts the screen. Batch, settings
         * and tags may be null, and source is required.
         */
        fun start(
            activity: Activity,
            name: String?,
            folderId: Int,
            batch: BatchBaseModel?,
            settings: BatchCoownerSettings?,
            isFreeResource: Boolean,
            source: String,
            tags: ArrayList<NameId>?
        ) {
            activity.startActivity(
                Intent(activity, MultilevelFolderDetailsActivity::class.java)
                    .putExtra(PARAM_NAME, name)
                    .putExtra(PARAM_FOLDER_ID, folderId)
                    .putExtra(PARAM_BATCH, batch)
                    .putExtra(PARAM_COOWNER_SETTINGS, settings)
                    .putExtra(PARAM_FREE_RESOURCE, isFreeResource)
                    .putExtra(PARAM_SOURCE, source)
                    .putParcelableArrayListExtra(PARAM_TAGS, tags)
            )
        }
    }
}
