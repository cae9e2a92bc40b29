/*
 * Shows a paged list of folders and videos, either for a batch or, when no batch is passed, for
 * the free-resources area, and lets permitted users add, rename, hide, delete, share, filter, sort
 * and search them. setupViews copies the newInstance arguments into ResourcesViewModel and then
 * wires the views, listeners and LiveData observers. Each user action either opens another screen
 * for a result or calls the view model, whose LiveData results come back to the on...Result
 * handlers. Those handlers, activity results, sorting, searching and pull-to-refresh all end in
 * resetAndLoad, which clears the adapter, resets paging and refetches through refreshData. The
 * attached ResourcesHost gates most editing actions through isOwnerAccess, and the fragment tells
 * it when it is ready and when the tag filter changes.
 */
package app.ui.batch.resources

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.analytics.ActionTracker
import app.data.analytics.events.EventTracker
import app.main.core.databinding.FragmentResourcesBinding
import app.main.core.databinding.OptionsSheetBinding
import app.account.viewmodel.ApiError
import app.account.viewmodel.BaseFragment
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.main.core.ui.common.sharing.ResourcesPageCallbacks
import app.main.core.ui.common.sharing.dialog.ShareDialog
import app.utils.ViewUtils
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog2
import app.main.core.ui.common.widgets.dialogs.TextInputDialog
import app.main.core.ui.common.widgets.listeners.ConfirmListener
import app.main.core.ui.common.widgets.listeners.TextInputListener
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.main.core.utils.VideoUtils
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceItem
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.ui.common.appSharability.data.AnalyticsEventData
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.khal.huvon.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the adapter's row callback and as the share dialog's page callback, so list rows and
 * the dialog call straight back into the overrides below.
 */
class ResourcesFragment : BaseFragment(), ResourcesAdapter.ResourceItemCallbacks, ResourcesPageCallbacks {

    lateinit var binding: FragmentResourcesBinding
    /**
     * The factory lambda reads vmFactory the first time viewModel is touched, so the injection in
     * onCreateView has to run before setupViews.
     */
    val viewModel: ResourcesViewModel by viewModels { vmFactory }
    /**
     * Built lazily on first access in setupRecyclerView, after setupViews has stored the batch.
     * Its fourth argument (true exactly when there is no batch) and canEdit() are therefore
     * captured once, from the state at that moment. A later setCoownerSettings call does not
     * change what the adapter was given.
     */
    val adapter by lazy {
        ResourcesAdapter(
            ArrayList(),
            ArrayList(),
            this,
            viewModel.batch == null,
            canEdit()
        )
    }
    /**
     * lateinit, assigned in setupSortMenu; onSortClick checks that it is initialized before
     * showing it.
     */
    lateinit var sortMenu: PopupMenu
    /**
     * Created on first use by onAddClick or showAddResourceDialog, so the sheet and its click
     * listeners are built once per fragment instance and reused on every later opening.
     */
    val addResourceDialog by lazy { createAddResourceDialog() }
    /**
     * Stays null when the attaching context does not implement ResourcesHost; the
     * host?.isOwnerAccess() == true checks then treat owner access as absent.
     */
    private var host: ResourcesHost? = null

    /**
     * Implemented by the attaching context. isOwnerAccess gates the add sheet, video adding,
     * toggling, deleting and opening folders. onEditableChanged receives whether any tag filter is
     * selected, and onFragmentReady is sent at the end of setupViews.
     */
    interface ResourcesHost {
        fun isOwnerAccess(): Boolean
        fun onEditableChanged(editable: Boolean)
        fun onFragmentReady()
    }

    companion object {
        /**
         * Stores the batch, co-owner settings, free-resources flag and parent folder id under the
         * keys that setupViews reads back. A null batch is what later sends refreshData to the
         * free-resources fetch.
         */
        fun newInstance(
            batch: BatchBaseModel?,
            settings: BatchCoownerSettings?,
            isFreeResources: Boolean,
            parentFolderId: Int
        ): ResourcesFragment {
            return ResourcesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PARAM_BATCH_DETAILS", batch)
                    putParcelable("PARAM_CO_OWNER_SETTINGS", settings)
                    putBoolean("PARAM_FREE_RESOURCE", isFreeResources)
                    putInt("PARAM_ID", parentFolderId)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a context that is a host is kept; without one the fragment still loads, but
        // owner-gated actions see a null host.
        if (context is ResourcesHost) {
            host = context
        }
    }

    override fun setupViews(view: View) {
        // These reads must come first, because the header logic below and the lazy adapter built
        // in setupRecyclerView both depend on the batch and the mode flag. Missing arguments fall
        // back to a null batch, a false flag and folder id 0.
        viewModel.batch = arguments?.getParcelable("PARAM_BATCH_DETAILS")
        viewModel.coownerSettings = arguments?.getParcelable("PARAM_CO_OWNER_SETTINGS")
        // isCoowner receives the free-resources flag. Throughout the fragment it selects the
        // free-resources branch: free rename and folder-delete calls, folder types 2 and 5, the
        // "freeResources" tracking code and the free study material screen name.
        viewModel.isCoowner = arguments?.getBoolean("PARAM_FREE_RESOURCE", false) ?: false
        viewModel.parentFolderId = arguments?.getInt("PARAM_ID", 0) ?: 0

        binding.layoutSection.tvSortBy.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
        setupSortMenu()
        setupSearch()

        // Sets the initial header: in free mode a tutor who can manage sees the add header, and in
        // batch mode any tutor does. renderFreeResources later narrows the batch case with
        // hasEditAccess once data arrives.
        if (if (viewModel.isCoowner) viewModel.isTutor() && viewModel.canManage() else viewModel.isTutor()) {
            ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            ViewUtils.show(binding.tvEmptySubMsg)
        } else {
            // When the view model already knows the list is empty, a user without the header gets
            // the empty state at once, with banner and search hidden and a title about the child's
            // account.
            if (viewModel.isResourcesEmpty) {
                ViewUtils.show(binding.llNoResources)
                ViewUtils.hide(binding.layoutSection.banner)
                ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvEmptyTitle.setText(R.string.this_will_only_accessible_by_your_childs_account)
            }
            ViewUtils.hide(binding.tvEmptySubMsg)
            ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
        }

        if (!viewModel.isCoowner) {
            binding.layoutHeader.tvInfo.setText(R.string.file_will_be_visible_all_students_in_batch)
        }

        // onScrolled compares the list's bottom with this scroll view's position to decide when to
        // request the next page.
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener { onScrolled() }
        binding.swipeRefreshLayout.setOnRefreshListener { onPullRefresh() }
        // The sort goes back to recently added each time the view is set up, even if the view
        // model still holds an earlier choice.
        viewModel.sortBy = AppConstants.SortField.CREATED_AT.value
        binding.layoutSection.tvCount.setText(R.string.total)

        // Free mode has no tag filter entry point.
        if (viewModel.isCoowner) {
            ViewUtils.hide(binding.layoutSection.llFilter)
        }

        setupHelpVideo()
        setupRecyclerView()
        setupListeners()
        // Sent last, so the host is notified only after views, list and observers are all in
        // place.
        host?.onFragmentReady()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = FragmentResourcesBinding.inflate(inflater, group, false)
        // Injection happens before setupViews first touches viewModel, whose delegate reads
        // vmFactory.
        activityComponent.inject(this)
        return binding.root
    }

    fun setupListeners() {
        binding.layoutSection.llSort.setOnClickListener { onSortClick() }
        // Filtering starts with a tag fetch; onTagsResult opens the tag picker only after a
        // successful result with non-null data.
        binding.layoutSection.llFilter.setOnClickListener { viewModel.fetchTags() }
        binding.layoutHeader.btnAdd.setOnClickListener { onAddClick() }
        binding.llCommonSearchView.ivSearch.setOnClickListener { onSearchClick() }

        // Observers use the view lifecycle, so they are removed with the view and registered
        // again for each new view; this runs from onViewCreated.
        viewModel.searchTriggerLiveData.observe(viewLifecycleOwner) { resetAndLoad() }
        viewModel.freeResourcesLiveData.observe(viewLifecycleOwner) { onFreeResourcesResult(it) }
        viewModel.renameLiveData.observe(viewLifecycleOwner) { onRenameResult(it) }
        viewModel.tagsLiveData.observe(viewLifecycleOwner) { onTagsResult(it) }
        // Folder deletes report on deleteFolderLiveData, the active/inactive toggle on
        // statusLiveData, and video deletes on operationStatusLiveData.
        viewModel.deleteFolderLiveData.observe(viewLifecycleOwner) { onDeleteFolderResult(it) }
        viewModel.statusLiveData.observe(viewLifecycleOwner) { onToggleResult(it) }
        viewModel.operationStatusLiveData.observe(viewLifecycleOwner) { onDeleteResult(it) }
    }

    override fun isTutor() = viewModel.isTutor()

    override fun canManageResources() = viewModel.canManage()

    fun getTags() {
        // Sends the current selectedTags as the selectable list with adding disabled; the chosen
        // list comes back to onActivityResult under request code 1234.
        startActivityForResult(
            Intent(getActivity(), SelectTagsActivity::class.java).putParcelableArrayListExtra(
                "param_selectable_list",
                viewModel.selectedTags
            ).putExtra("PARAM_SHOW_ADD_OPTION", false),
            1234
        )
    }

    /**
     * Only the view model is updated; the adapter keeps the canEdit value it was built with.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        viewModel.coownerSettings = coownerSettings
    }

    override fun getOrganizationDetails() = viewModel.getOrganizationDetails()

    fun canEdit(): Boolean {
        // Edit rights go to the batch owner, to a co-owner whose resource management permission is
        // YES, or to a tutor who can manage while in free mode. With no batch, -1 is passed as the
        // owner id.
        return viewModel.isCurrentUserId(viewModel.batch?.ownerId ?: -1) ||
            viewModel.coownerSettings?.resourceManagementPermission == AppConstants.YesNo.YES.value ||
            (viewModel.isTutor() && viewModel.canManage() && viewModel.isCoowner)
    }

    fun setupRecyclerView() {
        binding.rvResources.setHasFixedSize(true)
        binding.rvResources.layoutManager = LinearLayoutManager(fragmentContext())
        binding.rvResources.setAdapter(adapter)
    }

    fun createAddResourceDialog(): BottomSheetDialog {
        val addResourceDialog = BottomSheetDialog(requireContext())
        val bottomSheetBinding = OptionsSheetBinding.inflate(layoutInflater)
        val newFolder: TextView = bottomSheetBinding.tvOption1
        val newVideo: TextView = bottomSheetBinding.tvOption2
        val cancel: TextView = bottomSheetBinding.tvCancel
        val header: LinearLayout = bottomSheetBinding.llHeader

        // Reuses a generic options sheet: the header is hidden and the first two options are
        // relabelled and given icons as new folder and new video.
        ViewUtils.hide(header)
        newFolder.setText(R.string.new_folder)
        newVideo.setText(R.string.new_video)
        ViewUtils.show(newFolder)
        ViewUtils.show(newVideo)

        newFolder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_folder, 0, 0, 0)
        newVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_video, 0, 0, 0)

        newFolder.setOnClickListener {
            // isFiltered records that an option, not the back button or Cancel, closed the sheet,
            // so the dismiss listener skips the back-click event. It is set before dismiss()
            // because dismissing triggers that listener.
            viewModel.isFiltered = true
            addResourceDialog.dismiss()
            // Free mode opens the free folder form with no owner check. Batch mode needs host
            // owner access plus hasEditAccess, and shows the owner access error when edit rights
            // are missing.
            if (viewModel.isCoowner) {
                openNewFolder(2)
            } else if (host?.isOwnerAccess() == true) {
                if (hasEditAccess()) openNewFolder(3) else showMessage(R.string.owner_access_error)
            }
        }

        newVideo.setOnClickListener {
            viewModel.isFiltered = true
            addResourceDialog.dismiss()
            if (ViewUtils.isTrue(host?.isOwnerAccess())) {
                if (hasEditAccess()) {
                    // Analytics run only when a batch is present and sit in a try block, so a
                    // tracking failure cannot stop the add screen from opening.
                    try {
                        val map = HashMap<String, Any>()
                        viewModel.batch?.let {
                            map["batch_id"] = it.batchId
                            map["batch_name"] = it.name
                            if (viewModel.isTutor()) {
                                map["tutor_id"] = viewModel.dataManager.tutorId()
                            }
                            EventTracker.track("batch_video_add_new_click", map, requireContext())
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                    // Request code 4400 routes the result to onActivityResult, which reloads the
                    // list and may show a share dialog.
                    startActivityForResult(
                        Intent(getActivity(), AddResourceActivity::class.java)
                            .putExtra("param_batch_details", viewModel.batch)
                            .putExtra("PARAM_FREE_RESOURCE", viewModel.isCoowner)
                            .putExtra("PARENT_FOLDER_ID", viewModel.parentFolderId),
                        4400
                    )
                } else {
                    showMessage(R.string.owner_access_error)
                }
            }
        }

        cancel.setOnClickListener { addResourceDialog.dismiss() }
        // Runs on every dismissal, including Cancel; only dismissals not caused by an option click
        // are tracked as a back press, with the batch code or "freeResources".
        addResourceDialog.setOnDismissListener {
            if (!viewModel.isFiltered) {
                trackEvent("Batch video back button click", batchCodeOrFree())
            }
        }
        addResourceDialog.setContentView(bottomSheetBinding.root)
        // Cleared once the sheet is built, so the flag starts false for the first showing.
        viewModel.isFiltered = false
        return addResourceDialog
    }

    fun showAddResourceDialog() {
        addResourceDialog.show()
    }

    /**
     * Types 2 and 3 create a folder under parentFolderId in free and batch mode, and type 3 also
     * sends the batch code. Types 5 and 6 reopen an existing folder with its id, name and tags,
     * and type 6 adds the batch code. Any other type does nothing. All four use request code 123,
     * whose result only triggers a reload.
     */
    fun openNewFolder(type: Int, folder: FolderModel? = null) {
        when (type) {
            2 -> startActivityForResult(
                Intent(getActivity(), NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 2)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId),
                123
            )
            3 -> startActivityForResult(
                Intent(getActivity(), NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 3)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode),
                123
            )
            5 -> startActivityForResult(
                Intent(getActivity(), NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 5)
                    .putExtra("PARAM_ID", folder?.id)
                    .putExtra("PARAM_NAME", folder?.name)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putParcelableArrayListExtra("PARAM_TAGS", folder?.tags),
                123
            )
            6 -> startActivityForResult(
                Intent(getActivity(), NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 6)
                    .putExtra("PARAM_ID", folder?.id)
                    .putExtra("PARAM_NAME", folder?.name)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode)
                    .putParcelableArrayListExtra("PARAM_TAGS", folder?.tags),
                123
            )
        }
    }

    /**
     * Folders and videos are only added to the adapter here and never cleared, so page one relies
     * on resetAndLoad having emptied the adapter first; later pages add to what is already shown.
     */
    fun renderFreeResources(freeResourcesModel: FreeResourceV2ApiModel) {
        freeResourcesModel.data?.folders?.let { adapter.addFolders(it) }
        freeResourcesModel.data?.videos?.let { adapter.addVideos(it) }

        // itemCount covers everything added so far, so the empty state appears only when no page
        // has contributed a folder or video.
        if (adapter.itemCount < 1) {
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.show(binding.llNoResources)
            ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)

            // Same rule as the header check in setupViews, except that batch mode now also
            // requires hasEditAccess.
            val showAdd = if (viewModel.isCoowner) {
                viewModel.isTutor() && viewModel.canManage()
            } else {
                viewModel.isTutor() && hasEditAccess()
            }

            if (showAdd) {
                ViewUtils.show(binding.tvEmptySubMsg)
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                binding.tvEmptyTitle.setText(R.string.not_videos)
                ViewUtils.hide(binding.tvEmptySubMsg)
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
            }

            // While a tag filter is active, the banner and the server totals stay visible even
            // though the filtered list is empty. The total is foldersCount plus videoCount from
            // the response, so 0 and 0 show a total of 0 beside the empty message.
            if (viewModel.isEditable) {
                ViewUtils.show(binding.layoutSection.banner)
                binding.layoutSection.tvCount.text = getString(
                    R.string.total_x,
                    freeResourcesModel.data.foldersCount + freeResourcesModel.data.videoCount
                )
            }

            // With a search query, the title says no results were found and the search box stays
            // visible so the query can be changed; without one the plain empty title is used.
            if (!ViewUtils.isEmptyText(viewModel.searchQuery)) {
                binding.tvEmptyTitle.setText(R.string.no_results_found)
                ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
            } else {
                binding.tvEmptyTitle.setText(R.string.not_videos)
            }
        } else {
            freeResourcesModel.data?.let {
                ViewUtils.show(binding.layoutSection.banner)
                // The total comes from the response counts, not from itemCount. For example, 3
                // folders and 12 videos show 15 even when only the first page is in the list.
                binding.layoutSection.tvCount.text = getString(R.string.total_x, it.foldersCount + it.videoCount)
            }
            ViewUtils.hide(binding.llNoResources)
            ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)

            val showAdd = if (viewModel.isCoowner) {
                viewModel.isTutor() && viewModel.canManage()
            } else {
                viewModel.isTutor() && hasEditAccess()
            }
            if (showAdd) {
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
            }
        }
    }

    override fun formatDuration(duration: String): String {
        return viewModel.formatDuration(duration)
    }

    // Free resources, the batch owner, or a co-owner allowed to manage resources.
    override fun hasEditAccess(): Boolean {
        return viewModel.isCoowner ||
            viewModel.isCurrentUserId(viewModel.batch?.ownerId ?: -1) ||
            viewModel.coownerSettings?.takeIf {
                it.resourceManagementPermission == AppConstants.YesNo.YES.value
            } != null
    }

    fun playResourceVideo(resourceItem: ResourceItem) {
        val intent = Intent(getActivity(), PlayVideoActivity::class.java)
        // Suggestions are hidden for any item whose type is set and is not the YouTube live type;
        // an empty type leaves them shown.
        val hideSuggestion = resourceItem.type.isNotEmpty() &&
            resourceItem.type?.contentEquals(VideoUtils.MediaType.YOUTUBE_LIVE.type) == false
        try {
            // The source extras are added only in batch mode, where they carry the batch id as a
            // string.
            viewModel.batch?.let {
                intent.putExtra("PARAM_SOURCE", "Batch")
                intent.putExtra("PARAM_SOURCE_ID", it.batchId.toString())
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }

        intent.putExtra("PARAM_IS_HIDE_SUGGESTION", hideSuggestion)
        intent.putExtra("PARAM_VIDEO_ID", resourceItem.key)
        intent.putExtra("PARAM_VIDEO_RESOURCE_ID", resourceItem.id)
        intent.putExtra(
            "PARAM_SHAREABILITY_DATA",
            buildSharingData(resourceItem)
        )
        startActivity(intent)
    }

    fun buildSharingData(item: ResourceItem): AppSharingData? {
        // Returns null without sharing data. Otherwise the view model's own object is changed in
        // place: this item's title and key, the organization icon and name when details exist, and
        // a message rebuilt from the template. Each call therefore overwrites what the previous
        // item set, and when the template data is null the object is returned unchanged.
        val sharingData = viewModel.sharingData ?: return null
        sharingData.templateData()?.let {
            it.setTitle(item.title)
            it.setVideoKey(item.key)
            if (viewModel.getOrganizationDetails() != null) {
                it.setIconUrl(viewModel.getOrganizationDetails()?.appIconUrl)
                it.setOrgName(viewModel.getOrganizationDetails()?.orgName)
            }
            sharingData.setShareMessage(viewModel.buildShareMessage(sharingData.messageTemplate(), item.title, item.key))
        }
        return sharingData
    }

    override fun hasSharingData() = viewModel.sharingData != null

    override fun onToggleClickAction(resourceItem: ResourceItem) {
        // Nothing happens without host owner access; with owner access but no edit rights, the
        // faculty access error is shown.
        if (ViewUtils.isTrue(host?.isOwnerAccess())) {
            if (hasEditAccess()) {
                onToggleClick(resourceItem)
            } else {
                showMessage(R.string.faculty_access_error)
            }
        }
    }

    fun onToggleClick(item: ResourceItem) {
        // activate is true when the item is currently visible (isHidden is NO). The dialog then
        // offers "make inactive", and confirming sends toggleActiveStatus(id, false); a hidden
        // item gets the reverse. The outcome comes back through statusLiveData to onToggleResult.
        val activate = item.isHidden == AppConstants.YesNo.NO.value
        val confirm = ConfirmDialog.newInstance(
            getString(R.string.cancel),
            getString(if (activate) R.string.make_inactive else R.string.make_active),
            getString(if (activate) R.string.make_video_inactive else R.string.make_video_active),
            getString(
                if (activate) R.string.video_wont_be_visible
                else R.string.video_will_be_visible
            )
        )
        confirm.setListener(object : ConfirmListener {
            override fun onConfirm() {
                viewModel.toggleActiveStatus(item.id, !activate)
                confirm.dismiss()
            }

            override fun onCancel() {
                confirm.dismiss()
            }
        })
        confirm.show(childFragmentManager, ConfirmDialog.TAG)
    }

    override fun onDeleteClick(resourceItem: ResourceItem) {
        // Guests are sent to login before any access check is made.
        if (viewModel.isGuest()) {
            showLoginDialog()
        } else if (ViewUtils.isTrue(host?.isOwnerAccess())) {
            if (hasEditAccess()) {
                showDeleteVideoDialog(resourceItem)
            } else {
                showMessage(R.string.faculty_access_error)
            }
        }
    }

    override fun onShareClick(resourceItem: ResourceItem) {
        // The share dialog opens only when the view model has sharing data with non-null template
        // data. The event data records the video id, the student id for students, and the screen
        // name for the current mode.
        val sharingData = viewModel.sharingData
        if (sharingData != null) {
            sharingData.templateData()?.let {
                it.setTitle(resourceItem.title)
                it.setVideoKey(resourceItem.key)
                sharingData.setShareMessage(
                    viewModel.buildShareMessage(sharingData.messageTemplate(), resourceItem.title, resourceItem.key)
                )

                val eventData = HashMap<String, Any>().apply {
                    put("video_id", resourceItem.id)
                    if (viewModel.isStudent()) {
                        put("student_id", viewModel.currentStudent().id)
                    }
                    if (viewModel.isCoowner) {
                        put("screen_name", "free_study_material_screen")
                    } else {
                        put("screen_name", "batch_videos_screen")
                    }
                }
                sharingData.setEventData(AnalyticsEventData("SHARE_VIDEO_ACTION", eventData))
                showShareDialog(sharingData)
            }
        }
        // Recorded whether or not a dialog opened, and it must come before trackVideoEvent, which
        // reads lastIndex as the video id.
        viewModel.lastIndex = resourceItem.id
        trackVideoEvent("shareability_share_video_icon_click")
    }

    override fun onFolderClick(folderModel: FolderModel) {
        // Free mode edits a folder through type 5 regardless of the host; batch mode needs owner
        // access and uses type 6.
        if (viewModel.isCoowner) {
            openNewFolder(5, folderModel)
        } else if (ViewUtils.isTrue(host?.isOwnerAccess())) {
            openNewFolder(6, folderModel)
        }
    }

    override fun onFolderDeleteClick(folderModel: FolderModel) {
        if (host?.isOwnerAccess() == true) {
            showDeleteFolderDialog(folderModel)
        }
    }

    override fun onFolderItemClick(folderModel: FolderModel) {
        if (ViewUtils.isTrue(host?.isOwnerAccess())) {
            // Opens the nested folder screen with this fragment's batch, settings, mode and the
            // folder's tags; the slide transition is applied right after the start call.
            MultilevelFolderDetailsActivity.start(
                requireActivity(),
                folderModel.name,
                folderModel.id,
                viewModel.batch,
                viewModel.coownerSettings,
                viewModel.isCoowner,
                "ResourcesFragment",
                folderModel.tags
            )
            requireActivity().overridePendingTransition(
                R.anim.anim_enter_from_right,
                R.anim.anim_exit_to_left
            )
        }
    }

    override fun getSearchQuery(): String? = viewModel.searchQuery

    override fun onItemClick(resourceItem: ResourceItem) {
        if (viewModel.isGuest()) {
            showLoginDialog()
        } else if (ViewUtils.isYoutubeVideo(resourceItem.type)) {
            // The YouTube player gets a batch id and source only in batch mode; both are null for
            // free resources.
            val batchId: String?
            val source: String?
            if (viewModel.batch != null) {
                batchId = viewModel.batch?.batchId?.toString()
                source = "Batch"
            } else {
                batchId = null
                source = null
            }
            // The HTML flag is true only when the type equals the YouTube HTML type, and a null
            // type gives false; speed control is enabled when the item's flag is YES.
            startActivity(
                YTPlayerActivity.createIntent(
                    requireContext(),
                    resourceItem.type?.contentEquals(VideoUtils.MediaType.YOUTUBE_HTML.type) ?: false,
                    resourceItem.speedControl == AppConstants.YesNo.YES.value,
                    resourceItem.key,
                    batchId,
                    source,
                    resourceItem.id,
                    buildSharingData(resourceItem)
                )
            )
        } else {
            playResourceVideo(resourceItem)
        }
    }

    /**
     * Logged without context for everyone and with context for tutors; onActivityResult calls this
     * only outside free mode.
     */
    fun trackVideoAdded() {
        AppConstants.logEvent("Batch video added")
        if (viewModel.isTutor()) {
            AppConstants.logEventWithContext(context, "Batch video added")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request codes are 4400 for adding a video, 1234 for the tag picker and 123 for the
        // folder form. After a video is added, the list reloads, and if the add screen returned
        // sharing data, it is shown in a share dialog tagged BATCH_VIDEO_ADDED.
        if (requestCode == 4400) {
            if (resultCode == Activity.RESULT_OK) {
                if (!viewModel.isCoowner) trackVideoAdded()
                resetAndLoad()
                val sharingData = intent?.getParcelableExtra<AppSharingData>(
                    "SHAREABILITY_DIALOG_DATA"
                )
                sharingData?.let {
                    it.setEventData(AnalyticsEventData("BATCH_VIDEO_ADDED", null))
                    showShareDialog(it)
                }
            }
        } else if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // When the picker returns no list, the old selection is kept without a reload, but
                // the flag below is still recomputed.
                intent.getParcelableArrayListExtra<NameId>("PARAM_ITEMS")?.let {
                    viewModel.selectedTags = it
                    updateSelectedTags(it)
                    resetAndLoad()
                }
                // isEditable becomes true when any stored tag is marked selected. For example,
                // tags A (unselected) and B (selected) give true, the green-dot filter icon and
                // onEditableChanged(true).
                viewModel.isEditable = false
                for (nameId in viewModel.selectedTags) {
                    if (nameId.isSelected) {
                        viewModel.isEditable = true
                        break
                    }
                }
                if (viewModel.isEditable) {
                    binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
                } else {
                    binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_outline)
                }
                host?.onEditableChanged(viewModel.isEditable)
            }
        } else if (requestCode == 123) {
            // The folder form's result code is not checked, so the list reloads even after a
            // cancel.
            resetAndLoad()
        }
    }

    /**
     * An outside refresh reruns the tag fetch, which leads back into the tag picker through
     * onTagsResult.
     */
    override fun onRefresh() {
        viewModel.fetchTags()
    }

    /**
     * In batch mode the batch code may be null, and trackEvent then leaves the key out.
     */
    fun batchCodeOrFree(): String? = if (viewModel.isCoowner) "freeResources" else viewModel.batch?.batchCode

    fun reloadResources() = resetAndLoad()

    fun updateSelectedTags(tags: ArrayList<NameId>) {
        viewModel.selectedTags = tags
    }

    override fun trackDeleteResource() {
        AppConstants.logEvent("Resource Delete")
    }

    fun showLoginDialog() {
        // Opens the login and registration screen through the deeplink navigator, passing the
        // guest user type.
        DeeplinkNavigator.openDeeplink(
            requireContext(),
            DeeplinkModel().apply {
                setScreen("UTIL_LOGIN_REGISTRATION")
                setParamOne("level_0")
            },
            AppConstants.UserType.GUEST.value
        )
    }

    fun showRenameDialog(item: ResourceItem, position: Int) {
        val renameDialog = TextInputDialog.newInstance(
            getString(R.string.enter_file_name),
            getString(R.string.cancel),
            getString(R.string.rename),
            getString(R.string.please_enter_name_here),
            false,
            item.title
        )
        renameDialog.setListener(object : TextInputListener {
            // Cancel clears the typed text and closes the dialog without renaming.
            override fun onNegativeClick(text: String) {
                renameDialog.setInputText("")
                renameDialog.dismiss()
            }

            // The list position goes along with the request, so onRenameResult can update that one
            // row instead of reloading everything.
            override fun onPositiveClick(text: String) {
                if (viewModel.isCoowner) {
                    viewModel.renameFreeResource(item.id, text, position)
                } else {
                    viewModel.renameBatchResource(item.id, text, position)
                }
                renameDialog.dismiss()
            }
        })
        renameDialog.show(childFragmentManager, TextInputDialog.TAG)
    }

    fun showDeleteVideoDialog(item: ResourceItem) {
        ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_video),
            getString(R.string.sure_to_delete_video),
            getString(R.string.yes_delete),
            object : ConfirmDialog2.ConfirmDialogListener {
                override fun onPositiveClick(tag: Int) {
                    // Only batch-mode tutors are tracked; the delete result comes back through
                    // operationStatusLiveData to onDeleteResult.
                    if (!viewModel.isCoowner && viewModel.isTutor()) {
                        trackEvent("Batch video deleted", batchCodeOrFree())
                    }
                    viewModel.deleteResource(item.id)
                }

                override fun onNegativeClick(tag: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    fun showDeleteFolderDialog(folder: FolderModel) {
        ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            object : ConfirmDialog2.ConfirmDialogListener {
                override fun onPositiveClick(tag: Int) {
                    // Free folders go through deleteFolder with true, and batch folders through
                    // deleteBatchFolder; either result arrives in onDeleteFolderResult.
                    if (viewModel.isCoowner) {
                        viewModel.deleteFolder(folder.id, true)
                    } else {
                        viewModel.deleteBatchFolder(folder.id)
                    }
                }

                override fun onNegativeClick(tag: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    fun showShareDialog(sharingData: AppSharingData) {
        // Passes this fragment as the dialog's page callbacks.
        ShareDialog.create(requireContext(), sharingData, this).show()
    }

    fun trackVideoEvent(action: String) {
        // Uses the lastIndex that onShareClick stores; any failure is only logged, so tracking
        // cannot break sharing.
        try {
            val map = HashMap<String, Any>()
            map["video_id"] = viewModel.lastIndex
            if (viewModel.isStudent()) {
                map["student_id"] = viewModel.currentStudent().id
            }
            if (viewModel.isCoowner) {
                map["screen_name"] = "free_study_material_screen"
            } else {
                map["screen_name"] = "batch_videos_screen"
            }
            EventTracker.track(action, map, requireContext())
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    fun trackEvent(event: String, batchCode: String?) {
        try {
            val map = HashMap<String, Any>()
            // The event name travels under ACTION, and batchCode is added only when it is
            // non-null.
            map["ACTION"] = event
            if (batchCode != null) {
                map["batchCode"] = batchCode
            }
            ActionTracker.trackAction(map, requireContext())
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    fun setupHelpVideo() {
        // The help box shows only for tutors when a help video exists. The click listener is
        // attached in every case, and onHelpVideoClick ignores clicks when there is no video.
        if (viewModel.helpVideo == null || !viewModel.isTutor()) {
            ViewUtils.hide(binding.llHelpVideos.llHelpVideoContainer)
        } else {
            ViewUtils.show(binding.llHelpVideos.llHelpVideoContainer)
            binding.llHelpVideos.tvHelpText.setText(viewModel.helpVideo?.getButtonText())
        }
        binding.llHelpVideos.llHelpVideoContainer.setOnClickListener { onHelpVideoClick() }
    }

    private fun onHelpVideoClick() {
        viewModel.helpVideo?.let {
            DeeplinkNavigator.DeeplinkRouter.openHelpVideo(requireActivity(), it)
        }
    }

    fun setupSortMenu() {
        sortMenu = PopupMenu(context, binding.layoutSection.tvSortBy)
        sortMenu.inflate(R.menu.menu_sort)
        sortMenu.setOnMenuItemClickListener { onSortItemClick(it) }
    }

    fun setupSearch() {
        // Paints the SearchView's inner plate white, looked up by the id from its own resources.
        binding.llCommonSearchView.searchView.findViewById<View>(com.draw.vj.R.id.search_plate).setBackgroundColor(
            resources.getColor(R.color.white)
        )
        binding.llCommonSearchView.searchView.setOnCloseListener { onSearchClose() }
        binding.llCommonSearchView.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false on submit leaves the SearchView's default handling in place.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Each change of text, including a cleared query, goes to the publisher; the list
                // reloads only when searchTriggerLiveData emits.
                viewModel.publisher.onNext(newText)
                return true
            }
        })
        binding.llCommonSearchView.searchView.setOnSearchClickListener { onSearchOpen() }
        binding.llCommonSearchView.searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            onSearchFocusChange(view, hasFocus)
        }
    }

    private fun onSearchFocusChange(view: View?, hasFocus: Boolean) {
        // Losing focus with an empty query collapses the view and brings back the label; a
        // non-empty query stays open.
        if (!hasFocus && binding.llCommonSearchView.searchView.query.toString().isEmpty()) {
            binding.llCommonSearchView.searchView.onActionViewCollapsed()
            ViewUtils.show(binding.llCommonSearchView.tvSearch)
        }
    }

    private fun onSearchOpen() {
        ViewUtils.hide(binding.llCommonSearchView.tvSearch)
    }

    private fun onSearchClose(): Boolean {
        ViewUtils.show(binding.llCommonSearchView.tvSearch)
        // Returning false lets the SearchView carry out its normal close after the label is shown
        // again.
        return false
    }

    private fun onSearchClick() {
        binding.llCommonSearchView.searchView.apply {
            // Expands only when collapsed, hiding the label that sits where the field opens.
            if (isIconified) {
                ViewUtils.hide(binding.llCommonSearchView.tvSearch)
                isIconified = false
            }
        }
    }

    private fun onSortClick() {
        if (::sortMenu.isInitialized) {
            sortMenu.show()
        }
    }

    private fun onSortItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_recently_added -> {
                viewModel.sortBy = AppConstants.SortField.CREATED_AT.value
                resetAndLoad()
                true
            }
            R.id.sort_option_name -> {
                // Sorting by name sends NAME in free mode and TITLE for batch resources; every
                // sort choice reloads from the first page.
                if (viewModel.isCoowner) {
                    viewModel.sortBy = AppConstants.SortField.NAME.value
                } else {
                    viewModel.sortBy = AppConstants.SortField.TITLE.value
                }
                resetAndLoad()
                true
            }
            else -> false
        }
    }

    private fun onAddClick() {
        // The add sheet, for both modes, opens only with host owner access.
        if (ViewUtils.isTrue(host?.isOwnerAccess())) {
            addResourceDialog.show()
        }
    }

    private fun onFreeResourcesResult(resource: Resource<FreeResourceV2ApiModel>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                binding.swipeRefreshLayout.setRefreshing(false)
                // A success with null data stops the loaders and renders nothing.
                renderFreeResources(resource.data ?: return)
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                binding.swipeRefreshLayout.setRefreshing(false)
                // Only an ApiError with an error body produces a message; any other error just
                // stops the loaders.
                if (resource.error is ApiError && resource.error.errorBody() != null) {
                    showError(resource.error.errorBody()!!.message())
                }
            }
            else -> {}
        }
    }

    private fun onRenameResult(resource: Resource<ResourceRenameModel>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.let {
                    // Updates only the renamed row at the position sent with the request and shows
                    // the server's message.
                    adapter.updateName(it.updatedName, it.renamedItemPosition)
                    showToast(it.responseMessage)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (resource.error is ApiError && resource.error.errorBody() != null) {
                    showError(resource.error.errorBody()!!.message())
                }
            }
            else -> {}
        }
    }

    private fun onTagsResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // A success without data opens no picker.
                resource.data ?: return
                getTags()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (resource.error is ApiError && resource.error.errorBody() != null) {
                    showError(resource.error.errorBody()!!.message())
                }
            }
            else -> {}
        }
    }

    private fun onToggleResult(resource: Resource<Boolean>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // Any value other than true is shown as made inactive.
                showToggleResult(resource.data == true)
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (resource.error is ApiError && resource.error.errorBody() != null) {
                    showError(resource.error.errorBody()!!.message())
                }
            }
            else -> {}
        }
    }

    fun showToggleResult(active: Boolean) {
        showSuccess(
            getString(
                if (active) R.string.successfully_made_active
                else R.string.successsfully_made_inactive
            )
        )
        // Activating is tracked and logged with context only for batch-mode tutors. Deactivating
        // is tracked for batch-mode tutors but logged with context for any tutor. Both always log
        // without context, and the list then reloads so the item's new state is refetched.
        if (active) {
            if (!viewModel.isCoowner && viewModel.isTutor()) {
                trackEvent("Batch video active", batchCodeOrFree())
                AppConstants.logEventWithContext(context, "Batch video active")
            }
            AppConstants.logEvent("Batch video active")
        } else {
            if (!viewModel.isCoowner && viewModel.isTutor()) {
                trackEvent("Batch video inactive", batchCodeOrFree())
            }
            AppConstants.logEvent("Batch video inactive")
            if (viewModel.isTutor()) {
                AppConstants.logEventWithContext(context, "Batch video inactive")
            }
        }
        resetAndLoad()
    }

    private fun onDeleteResult(resource: Resource<Boolean>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // The list reloads only when the server reports true.
                if (resource.data == true) {
                    reloadResources()
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (resource.error is ApiError && resource.error.errorBody() != null) {
                    showError(resource.error.errorBody()!!.message())
                }
            }
            else -> {}
        }
    }

    private fun onDeleteFolderResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // Shows the message, reloads the list and logs the delete event.
                showMessage(R.string.deleted_successfully)
                resetAndLoad()
                trackDeleteResource()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (resource.error is ApiError && resource.error.errorBody() != null) {
                    showError(resource.error.errorBody()!!.message())
                }
            }
            else -> {}
        }
    }

    private fun onPullRefresh() {
        // A pull is ignored while loading, so it cannot start a second fetch. The spinner is
        // cleared by onFreeResourcesResult or by refreshData's last branch.
        if (!isLoading()) {
            binding.swipeRefreshLayout.setRefreshing(true)
            resetAndLoad()
        }
    }

    // Loads the next page once the list is scrolled to its end.
    private fun onScrolled() {
        // Example: list bottom 2400 px, viewport 1800 px and scrollY 600 give 0. That loads the
        // next page when one exists and no refresh is in flight; any other value does nothing.
        val diff =
            binding.rvResources.getBottom() - (binding.nestedScrollView.getHeight() + binding.nestedScrollView.getScrollY())
        if (diff == 0 && !viewModel.isRefreshing && viewModel.hasNextPage) {
            refreshData()
        }
    }

    fun resetAndLoad() {
        // Clearing first matters because renderFreeResources only adds; resetting pagination makes
        // the next fetch start from the first page.
        adapter.clear()
        viewModel.resetPagination()
        refreshData()
    }

    override fun refreshData() {
        f.u.a.e.b("SCREEN_REPORTS")
        // Chooses the fetch: no batch loads free resources, a tutor loads batch resources, and
        // other users load student resources unless the list is already known to be empty, in
        // which case the loaders just stop. The bottom loader is hidden in every case.
        if (viewModel.batch == null) {
            viewModel.fetchFreeResources()
        } else if (viewModel.isTutor()) {
            viewModel.fetchBatchResources()
        } else if (!viewModel.isResourcesEmpty) {
            viewModel.fetchStudentBatchResources()
        } else {
            hideLoading()
            binding.swipeRefreshLayout.setRefreshing(false)
        }
        hideBottomLoader(true)
    }

    override fun onRenameClick(resourceItem: ResourceItem, position: Int) {
        showRenameDialog(resourceItem, position)
    }

    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        // Only a denial produces a message.
        if (!granted) {
            showMessage(R.string.storage_permission_for_announcements)
        }
    }

    override fun requestPermissions(vararg permissions: String?): Array<q.a.c?> {
        // Permission checks are handed to the view model with the same arguments.
        return viewModel.checkPermissions(*permissions)
    }
}
