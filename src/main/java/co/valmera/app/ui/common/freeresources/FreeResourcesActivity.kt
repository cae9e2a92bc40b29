/*
 * Shows the org's free study material by hosting a ResourcesFragment with no batch, no co-owner
 * settings, the free flag set and folder 0, and answers the fragment's host callbacks. Owner
 * access depends only on whether the stored user type is tutor.
 */
package co.valmera.app.ui.common.freeresources

import android.os.Bundle
import app.data.DataManager
import app.ui.batch.resources.ResourcesFragment
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** The org's free study material (videos and folders open to all), in a ResourcesFragment. */
class FreeResourcesActivity : BaseActivity(), ResourcesFragment.ResourcesHost {

    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before anything reads dataManager, which isOwnerAccess does.
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_resources_host)
        setTitle(R.string.free_study_material)
        // Only the first creation adds the fragment; after recreation the FragmentManager restores
        // the one already in the container, so replacing it again would drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.resources_container, ResourcesFragment.newInstance(null, null, true, 0))
                .commit()
        }
    }

    override fun isOwnerAccess(): Boolean = dataManager.userType == AppConstants.UserType.TUTOR.value

    override fun onEditableChanged(editable: Boolean) {}

    /**
     * Looks up the fragment in the container at call time; if none is there yet, nothing is
     * reloaded.
     */
    override fun onFragmentReady() {
        (supportFragmentManager.findFragmentById(R.id.resources_container) as? ResourcesFragment)?.reloadResources()
    }
}
