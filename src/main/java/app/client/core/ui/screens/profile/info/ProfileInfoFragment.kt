/*
 * A profile tab page whose setupViews wires two links: editing the shown user's profile, and
 * adding a parent from contacts. The add-parent link is visible only to a tutor viewing someone
 * else's profile. The user id comes from the inherited metaData, which newInstance places in the
 * arguments together with the tab.
 */
package app.client.core.ui.screens.profile.info

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.main.core.ui.common.profile.base.BaseFragment
import app.utils.AppConstants
import app.utils.ViewUtils
import co.khal.huvon.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity

/**
 * The profile's info tab page: the way to editing the user's profile fields (EditUserProfile) and,
 * for a tutor looking at a student, to adding the student's parent from contacts.
 */
class ProfileInfoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_info, container, false)

    override fun setupViews(view: View) {
        // -1 when metaData or its userId is missing, and that -1 is passed on to both screens.
        val userId = metaData?.userId ?: -1
        view.findViewById<View>(R.id.tv_edit_profile).setOnClickListener {
            startActivity(Intent(requireContext(), EditUserProfile::class.java).putExtra(EditUserProfile.PARAM_USER_ID, userId))
        }
        val dataManager = ValmeraApplication.getInstance().dataManager
        val addParent = view.findViewById<View>(R.id.tv_add_parent)
        // Shown only when the signed-in user is a tutor and the profile is not their own. For
        // example, tutor 7 viewing user 12 sees it, and viewing user 7 does not.
        addParent.visibility = ViewUtils.toVisibility(dataManager.userType == AppConstants.UserType.TUTOR.value && userId != dataManager.userId)
        // The listener is set either way, but a hidden view gets no clicks.
        addParent.setOnClickListener {
            startActivity(Intent(requireContext(), AddStudentFromContactsActivity::class.java)
                .putExtra(AddStudentFromContactsActivity.PARAM_MODE, AddStudentFromContactsActivity.MODE_PARENT)
                .putExtra(AddStudentFromContactsActivity.PARAM_STUDENT_ID, userId))
        }
    }

    companion object {
        /**
         * Both values go into the arguments, so they survive the fragment being recreated.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): ProfileInfoFragment = ProfileInfoFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEYS.metaDataKey(), metaData)
                putParcelable(KEYS.tabKey(), tab)
            }
        }
    }
}
