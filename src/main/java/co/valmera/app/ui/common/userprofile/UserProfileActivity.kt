/*
 * Reads the deeplink parameters and places one UserProfileFragment into the layout's container. It
 * reports back to the caller through the activity result when the fragment signals that the
 * profile image changed.
 */
package co.valmera.app.ui.common.userprofile

import android.os.Bundle
import app.profile.ui.UserProfileFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity

/**
 * The user profile (deeplink USER_PROFILE): the profile of the user whose id is paramOne (the
 * signed-in user when absent), opened on the tab named by paramTwo.
 */
class UserProfileActivity : BaseActivity(), UserProfileFragment.ProfileUpdateListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment with its own arguments.
        if (savedInstanceState == null) {
            // A missing or non-numeric paramOne falls back to the signed-in user; for example,
            // "abc" fails toIntOrNull and dataManager.userId is used instead.
            val userId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull()
                ?: mActivityComponent.dataManager.userId
            // A missing tab name is passed as "".
            val tabName = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO) ?: ""
            supportFragmentManager.beginTransaction()
                .replace(R.id.user_profile_container, UserProfileFragment.newInstance(userId, tabName))
                .commit()
        }
    }

    override fun onProfileImageChanged() {
        // RESULT_OK tells the opening screen that the picture changed; the caller receives it when
        // this screen finishes.
        setResult(RESULT_OK)
    }
}
