/*
 * Shows a user's profile as a header with name and picture above a tabbed pager whose pages come
 * from the tab list the presenter hands to showProfile. Arguments are read in onAttach, the pager
 * adapter is built in setupViews, and onRetry asks the presenter for the profile; showProfile then
 * fills the adapter, wires the tab strip and picks the starting page. A picture change runs from a
 * bottom sheet through a permission check, an external picker, onActivityResult, a size check and
 * a FileUploadTask, and ends with the presenter saving the change and the host hearing of it
 * through ProfileUpdateListener. The floating button is tied to the batch tab through the
 * fabVisible and fabListenerSet flags.
 */
package app.profile.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.userprofile.ProfilePictureViewingActivity
import co.khal.huvon.R
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.account.viewmodel.BaseFragment
import app.ui.common.bottomsheet.BottomSheetClickListener
import app.ui.common.bottomsheet.BottomSheetHelper
import app.client.core.ui.screens.common.adapters.ProfilePagerAdapter
import app.client.core.ui.screens.common.upload.UploadCallback
import app.ui.studentprofile.assignment.StudentAssignmentFragment
import batchprogress.BatchProgressFragment
import e.a.a.u.c.p0.studentcourses.StudentCoursesFragment
import app.client.core.ui.screens.profile.info.ProfileInfoFragment
import app.ui.student.payments.StudentPaymentsFragment
import app.client.core.ui.screens.profile.performance.PerformanceFragment
import app.client.core.ui.screens.profile.tabs.ProfileTabFragment
import app.utils.AppConstants
import app.utils.DateUtils2
import app.client.core.utils.FileUploadTask
import app.client.core.utils.FileUtils
import app.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_user_profile.*
import java.io.File
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

class UserProfileFragment : BaseFragment(), UserProfileView, View.OnClickListener,
    BottomSheetClickListener {

    /**
     * Created in setupViews and filled only in showProfile, which dereferences it with !!, so
     * setupViews must have run before a profile arrives.
     */
    private var pagerAdapter: ProfilePagerAdapter? = null
    private var listener: ProfileUpdateListener? = null
    private var userId: Int = -1 // read from the fragment arguments
    private var tabName: String? = null // read from the fragment arguments

    @field:Inject
    internal lateinit var presenter: UserProfilePresenter<UserProfileView>

    /**
     * Profile header data from the last showProfile call; after a local pick or a delete, its
     * imageUrl is overwritten here, which changes what the picture tap and the bottom sheet offer.
     */
    private var metaData: MetaData? = null
    /**
     * Last value passed to setFabVisibility; read by updateFabForFragment when the batch tab is
     * selected.
     */
    private var fabVisible: Boolean = false
    /**
     * True only while the last page-selection update was for a BatchProgressFragment outside
     * selection mode.
     */
    private var fabListenerSet: Boolean = false

    private var bottomSheet: BottomSheetHelper? = null

    /**
     * Posts upload-failure handling onto the main thread; pending posts are cleared in onDestroy.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    companion object {
        private const val EXTRA_USER_ID = "EXTRA_USER_ID"
        private const val EXTRA_TAB_NAME = "EXTRA_TAB_NAME"

        private const val PERMISSION_CODE_IMAGE_PICKER = 1


        // Stores both values in the arguments bundle so they are read again in onAttach when the
        // fragment is recreated.
        fun newInstance(userId: Int, tabName: String): UserProfileFragment {
            val args = Bundle()
            args.putString(EXTRA_TAB_NAME, tabName)
            args.putInt(EXTRA_USER_ID, userId)
            val fragment = UserProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_user_profile, container, false)
        initViews(view)
        return view
    }

    /**
     * The request code is not checked, so any granted request opens the picker and any refusal
     * shows the same camera and storage alert.
     */
    override fun onPermissionResult(requestCode: Int, isGranted: Boolean) {
        if (!isGranted) {
            showToast(R.string.camera_storage_permission_alert)
        } else {
            openImagePicker()
        }
    }

    /**
     * Binding, injection and presenter attachment come before initBaseViews so that views and
     * presenter exist for whatever the base setup calls next.
     */
    private fun initViews(view: View) {
        unbinder = ButterKnife.bind(this, view)
        getActivityComponent()?.inject(this)
        presenter.attachView(this)
        initBaseViews(view as ViewGroup)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // The presenter is detached before the base teardown so late presenter results are not
        // delivered to a view that is being destroyed.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onRetry() {
        // Only ids of zero or more trigger a fetch; -1 is the value kept when the fragment had no
        // arguments.
        if (userId > -1) {
            presenter.fetchProfile(userId)
            showProgress(true)
        }
    }

    /**
     * A null profile skips tab building, yet the adapter, listener and tab strip below are still
     * wired, leaving the pager empty.
     */
    override fun showProfile(profileData: TabsResponseModel.TabsResponse?) {

        profileData?.run {
            this@UserProfileFragment.metaData = this.metaData
            userName.text = this.metaData.name
            val userImage = this.metaData.imageUrl
            ViewUtils.loadProfileImage(
                profilePicture, userImage,
                this.metaData.name
            )

            // For each tab, the fragment the child FragmentManager may already hold for that pager
            // position is reused, for example after the pager was restored; otherwise a new one is
            // created from the metadata and tab.
            this.tabs.forEach { tab ->
                val fragment: ProfileTabFragment = when {
                    tab.tabName == AppConstants.ProfileTabType.INFO.value -> {
                        ProfilePagerAdapter.findFragment(
                            childFragmentManager,
                            viewPagerProfileTabs.id,
                            pagerAdapter!!.getTabIndex(tab.tabNameToShow?.lowercase(Locale.getDefault()))
                        ) as ProfileInfoFragment?
                            ?: ProfileInfoFragment.newInstance(this.metaData, tab)
                    }
                    tab.tabName == AppConstants.ProfileTabType.BATCHES.value -> {
                        ProfilePagerAdapter.findFragment(
                            childFragmentManager,
                            viewPagerProfileTabs.id,
                            pagerAdapter!!.getTabIndex(tab.tabNameToShow?.lowercase(Locale.getDefault()))
                        ) as BatchProgressFragment?
                            ?: BatchProgressFragment.newInstance(this.metaData, tab)
                    }
                    tab.tabName == AppConstants.ProfileTabType.COURSES.value -> {
                        ProfilePagerAdapter.findFragment(
                            childFragmentManager,
                            viewPagerProfileTabs.id,
                            pagerAdapter!!.getTabIndex(tab.tabNameToShow?.lowercase(Locale.getDefault()))
                        ) as StudentCoursesFragment?
                            ?: StudentCoursesFragment.newInstance(this.metaData, tab)
                    }
                    tab.tabName == AppConstants.ProfileTabType.PERFORMANCE.value -> {
                        ProfilePagerAdapter.findFragment(
                            childFragmentManager,
                            viewPagerProfileTabs.id,
                            pagerAdapter!!.getTabIndex(tab.tabNameToShow?.lowercase(Locale.getDefault()))
                        ) as PerformanceFragment?
                            ?: PerformanceFragment.newInstance(
                                this.metaData,
                                tab
                            )
                    }
                    tab.tabName == AppConstants.ProfileTabType.PAYMENTS.value -> {
                        ProfilePagerAdapter.findFragment(
                            childFragmentManager,
                            viewPagerProfileTabs.id,
                            pagerAdapter!!.getTabIndex(tab.tabNameToShow?.lowercase(Locale.getDefault()))
                        ) as StudentPaymentsFragment?
                            ?: StudentPaymentsFragment.newInstance(
                                this.metaData,
                                tab
                            )
                    }
                    tab.tabName == AppConstants.ProfileTabType.ASSIGNMENTS.value -> {
                        ProfilePagerAdapter.findFragment(
                            childFragmentManager,
                            viewPagerProfileTabs.id,
                            pagerAdapter!!.getTabIndex(tab.tabNameToShow?.lowercase(Locale.getDefault()))
                        ) as StudentAssignmentFragment?
                            ?: StudentAssignmentFragment.create(
                                this.metaData,
                                tab
                            )
                    }
                    else -> {  BatchProgressFragment.newInstance(this.metaData, tab) }
                }

                // Pages are keyed by the lower-cased display name, the same key used by
                // getTabIndex when choosing the starting tab.
                pagerAdapter?.addFragment(fragment, tab.tabNameToShow?.lowercase(Locale.getDefault()))
            }


        }
        viewPagerProfileTabs.adapter = pagerAdapter
        // Keeping as many offscreen pages as there are tabs holds every tab in memory once
        // created; with no adapter the limit falls back to 1.
        viewPagerProfileTabs.offscreenPageLimit = pagerAdapter?.count ?: 1
        viewPagerProfileTabs.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Each newly selected page decides the floating button state, and a page that has
                // not loaded its data yet is asked to fetch it.
                updateFabForFragment(pagerAdapter?.getItem(position))
                val item = pagerAdapter?.getItem(position) as BaseFragment?
                if (item != null && !item.isDataLoaded()) {
                    item.onRetry()
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        if (!TextUtils.isEmpty(tabName)) {
            // Singular names from the arguments are mapped to the plural tab keys, so "course"
            // becomes "courses"; any other value, such as "info", is kept as given.
            tabName = when (tabName) {
                "payment" -> {
                    "payments"
                }

                "course" -> {
                    "courses"
                }
                "batch" -> {
                    "batches"
                }

                "assignment" -> {
                    "assignments"
                }
                else -> {
                    tabName
                }
            }
            // If the mapped name has no tab, getTabIndex gives -1 and the current page is left
            // unchanged.
            if (pagerAdapter?.getTabIndex(tabName?.lowercase(Locale.getDefault())) != -1) {
                viewPagerProfileTabs.currentItem =
                    pagerAdapter?.getTabIndex(tabName?.lowercase(Locale.getDefault())) ?: 0
            }
        }

        profileTabs.setupWithViewPager(viewPagerProfileTabs)

        // The page listener reacts only to later page changes, so the page shown at setup is asked
        // here to load its data if it has none.
        if (pagerAdapter != null && pagerAdapter!!.count > 0) {
            val item = pagerAdapter?.getItem(viewPagerProfileTabs.currentItem) as BaseFragment?
            if (item != null && !item.isDataLoaded()) {
                item.onRetry()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ProfileUpdateListener; any other host makes attachment
        // fail with a RuntimeException.
        if (context is ProfileUpdateListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        // With a bundle present but no id key, getInt returns 0, so onRetry still fetches for user
        // 0; -1 results only when there are no arguments at all.
        userId = arguments?.getInt(EXTRA_USER_ID) ?: -1
        tabName = arguments?.getString(EXTRA_TAB_NAME)
    }

    override fun setupViews(view: View) {
        pagerAdapter = ProfilePagerAdapter(childFragmentManager)

        ediProfilePicture.setOnClickListener(this)
        profilePicture.setOnClickListener(this)

        bottomSheet = BottomSheetHelper(childFragmentManager, this)

        // Fetches at once only when the base class reports the fragment visible and its data not
        // yet loaded.
        if (isVisibleToUser && !isDataLoaded()) {
            onRetry()
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.profilePicture -> {
                // The full-screen viewer opens only when an image URL or a locally picked path is
                // stored, using a shared-element transition named "user_image".
                if (!TextUtils.isEmpty(metaData?.imageUrl)) {
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        view?.findViewById<CircularImageView>(R.id.profilePicture)!!,
                        "user_image"
                    )
                    val intent = Intent(requireContext(), ProfilePictureViewingActivity::class.java)
                    intent.putExtra("USER_NAME", metaData?.name)
                    intent.putExtra("USER_PROFILE_IMAGE", metaData?.imageUrl)
                    startActivity(intent, options.toBundle())
                }
            }

            R.id.ediProfilePicture -> {
                // Item ids 10 and 11 are the ones onBottomSheetItemClick switches on, and the
                // delete option is listed only when an image is currently stored.
                val list = ArrayList<MyBottomSheetDTO>().apply {
                    add(
                        MyBottomSheetDTO(
                            getString(R.string.label_upload_photo),
                            R.drawable.ic_upload_gray,
                            10
                        )
                    )
                    if (DateUtils2.isTextNotEmpty(metaData?.imageUrl)) {
                        add(
                            MyBottomSheetDTO(
                                getString(R.string.label_delete_photo),
                                R.drawable.ic_chat_delete_new,
                                11
                            )
                        )
                    }
                }
                bottomSheet?.showBottomSheet(list, "CHANGE_PHOTO_TAG")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 233 with RESULT_OK is handled; the first selected Uri is turned into a
        // file path and any further selections are ignored.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK) {
            data?.let { intent ->
                intent.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")?.run {
                    if (isNotEmpty()) {
                        val imagesUri: ArrayList<Uri> = intent.getParcelableArrayListExtra(
                            "SELECTED_PHOTOS"
                        )!!
                        val imageUri = imagesUri.first()
                        val path = FileUtils.getPath(requireContext(), imageUri.toString())
                        // The local path replaces the stored URL before the upload finishes, so
                        // the picture tap and the delete option already act on the new image.
                        metaData?.imageUrl = path

                        path?.let { path ->
                            ViewUtils.loadImage(profilePicture, path)
                            validateAndUpload(path)
                        }
                    }
                }
            }
        }
    }

    private fun openImagePicker() {
        // The picker opens only when both storage and camera permissions are held; otherwise the
        // permission list returned by the presenter is requested and the answer comes back through
        // onPermissionResult.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
            hasPermission(Manifest.permission.CAMERA)
        ) {
            hideKeyboard()
            h.a.b.a.a()
                .m(1)
                .l(R.style.FilePickerTheme)
                .d(true)
                .o(h.a.g.a.b.NAME)
                .k(this)
        } else {
            askPermissions(
                PERMISSION_CODE_IMAGE_PICKER, *presenter.getPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            )
        }
    }

    /**
     * Shows a loading state, then uploads only files that pass FileUtils.isFileSizeValid; a
     * rejected file gets a message and the progress is hidden again.
     */
    private fun validateAndUpload(path: String) {

        val image = File(path)
        // Loading is shown before the size check, so the rejected-size branch hides it again after
        // its message.
        showLoading()

        when (FileUtils.isFileSizeValid(image)) {
            true -> {
                uploadProfilePicture(image)
            }

            else -> {
                showMessage(R.string.profile_pic_should_be_1_10mb)
                hideProgress()
            }
        }

    }

    private fun uploadProfilePicture(attachment: File) {
        // The upload is authorised with the presenter's auth token and reports back through the
        // callback below.
        val uploadTask = FileUploadTask(attachment, presenter.getAuthToken())

        uploadTask.setCallback(object : UploadCallback {
            // On success the uploaded file's URL is sent to the presenter for this user, but only
            // while profile metadata is held.
            override fun onSuccess(attachment: Attachment) {

                hideProgress()
                metaData?.run {
                    presenter.updateProfilePicture(attachment.url, userId)
                }
            }

            override fun onProgress(progress: Long) {

            }

            override fun onFailure(exception: Exception) {
                // Failure handling is posted to the main-looper handler so the progress and
                // message calls run on the main thread.
                handler?.post {
                    hideProgress()
                    exception.printStackTrace()
                    showMessage(R.string.error_uploading_profile_pic)
                }
            }
        })

        uploadTask.execute()
    }

    /**
     * Both the update and the removal show a message and tell the host activity that the picture
     * changed.
     */
    override fun onProfileImageUpdated(url: String) {
        showMessage(R.string.profile_image_updated)
        listener?.onProfileImageChanged()
    }

    override fun onProfileImageRemoved() {
        showMessage(R.string.profile_image_removed)
        listener?.onProfileImageChanged()
    }

    override fun onBottomSheetItemClick(item: MyBottomSheetDTO, tag: String?) {

        when (item.id) {
            10 -> openImagePicker()

            // Deleting sends an empty URL to the presenter, swaps in the placeholder built from
            // the shown name, and clears the stored URL so the delete option and the full-screen
            // view are no longer offered.
            11 -> {
                metaData?.run {
                    presenter.updateProfilePicture("", userId)
                }
                ViewUtils.loadProfileImage(
                    profilePicture, null,
                    userName.text.toString()
                )
                metaData?.imageUrl = null
            }
        }
    }

    /**
     * The button is shown only when the batch tab has set its click listener and isVisible is
     * false; every other combination hides it, and nothing happens while the fragment has no view.
     */
    fun setFabVisibility(isVisible: Boolean) {

        view?.findViewById<FloatingActionButton>(R.id.fabUserProfile)?.let {
            fabVisible = isVisible
            if (fabListenerSet && !isVisible) fabUserProfile.show()
            else fabUserProfile.hide()
        }
    }

    fun setUserName(name: String) {
        userName.text = name
    }

    /**
     * Only a BatchProgressFragment outside selection mode gets the button, whose click is
     * forwarded to that fragment's onAddBatchClicked; every other page clears the flag and hides
     * it.
     */
    private fun updateFabForFragment(fragment: Fragment?) {

        view?.findViewById<FloatingActionButton>(R.id.fabUserProfile)?.let {
            when {
                fragment is BatchProgressFragment && !presenter.isSelectionMode() -> {
                    fabListenerSet = true
                    if (fabVisible) fabUserProfile.hide()
                    else fabUserProfile.show()
                    fabUserProfile.setOnClickListener {
                        if (fragment is BatchProgressFragment) {
                            fragment.onAddBatchClicked()
                        }
                    }
                }
                else -> {
                    fabListenerSet = false
                    fabUserProfile.hide()
                }
            }
        }
    }

    /**
     * Nothing happens when batch data changes or when a page reports its loaded size.
     */
    override fun onBatchDataChanged() {

    }

    override fun onPageLoaded(size: Int) {

    }

    /**
     * Implemented by the host activity, which is told after the profile picture has been updated
     * or removed.
     */
    interface ProfileUpdateListener {
        fun onProfileImageChanged()
    }
}
