/*
 * Shows one flat list in which positions 0 until folders.size are folders and the rest are videos,
 * so every video position is mapped back by subtracting folders.size. The adapter works directly
 * on the two lists it was given, changes them in addFolders, addVideos, clear and updateName, and
 * then notifies RecyclerView. Row and icon taps go to ResourceItemCallbacks. The same callbacks
 * also format durations and decide whether the share icon shows.
 */
package app.ui.batch.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.resources.ResourceItem

/**
 * Study material as a list: the folders first, then the videos. Rows report taps to the callbacks;
 * the edit actions (rename, delete, and on a batch's list, active/inactive) show when [canEdit].
 * [isFree] is the free-resources list, whose videos have no active/inactive switch.
 */
class ResourcesAdapter(
    private val folders: ArrayList<FolderModel>,
    private val videos: ArrayList<ResourceItem>,
    private val callbacks: ResourceItemCallbacks,
    private val isFree: Boolean,
    private val canEdit: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The screen implements this; the adapter calls the tap callbacks, passes onRenameClick the
     * row's adapter position, and asks formatDuration and hasSharingData while binding.
     */
    interface ResourceItemCallbacks {
        fun onItemClick(resourceItem: ResourceItem)
        fun onDeleteClick(resourceItem: ResourceItem)
        fun onShareClick(resourceItem: ResourceItem)
        fun onToggleClickAction(resourceItem: ResourceItem)
        /**
         * The position counts folder rows too, which is the form updateName expects to get back.
         */
        fun onRenameClick(resourceItem: ResourceItem, position: Int)
        fun onFolderClick(folderModel: FolderModel)
        fun onFolderDeleteClick(folderModel: FolderModel)
        fun onFolderItemClick(folderModel: FolderModel)
        fun formatDuration(duration: String): String
        fun hasEditAccess(): Boolean
        fun hasSharingData(): Boolean
        fun getSearchQuery(): String?
        fun trackDeleteResource()
    }

    /**
     * Appends folders; since folders come first, every video row moves down, so the whole list is
     * refreshed rather than a range inserted.
     */
    fun addFolders(items: ArrayList<FolderModel>) {
        folders.addAll(items)
        notifyDataSetChanged()
    }

    fun addVideos(items: ArrayList<ResourceItem>) {
        videos.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Empties both lists, which are the very objects the caller passed to the constructor.
     */
    fun clear() {
        folders.clear()
        videos.clear()
        notifyDataSetChanged()
    }

    /** The video in row [position] (as onRenameClick reported it) now has [name]. */
    fun updateName(name: String, position: Int) {
        // Example: with 3 folders, position 5 maps to videos[2]. A position on a folder row gives
        // a negative index, so getOrNull returns null and nothing is renamed, but the row is still
        // notified.
        videos.getOrNull(position - folders.size)?.title = name
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = folders.size + videos.size

    /**
     * With 2 folders, positions 0 and 1 are FOLDER and 2 onward VIDEO; onBindViewHolder applies
     * the same test, so the inflated layout always matches the data bound.
     */
    override fun getItemViewType(position: Int): Int = if (position < folders.size) FOLDER else VIDEO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == FOLDER) R.layout.item_resource_folder else R.layout.item_resource_video
        // A bare holder; every child view is looked up by id on each bind.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val editVisibility = if (canEdit) View.VISIBLE else View.GONE
        if (position < folders.size) {
            val folder = folders[position]
            view.findViewById<TextView>(R.id.tv_folder_name).text = folder.name
            // Tags are joined with ", ", a tag with no name adds an empty entry, and null tags
            // leave the text null.
            view.findViewById<TextView>(R.id.tv_folder_tags).text = folder.tags?.joinToString { it.name ?: "" }
            view.setOnClickListener { callbacks.onFolderItemClick(folder) }
            // The row itself opens the folder through onFolderItemClick, while this icon edits it
            // through onFolderClick.
            view.findViewById<View>(R.id.iv_folder_edit).apply {
                visibility = editVisibility
                setOnClickListener { callbacks.onFolderClick(folder) }
            }
            view.findViewById<View>(R.id.iv_folder_delete).apply {
                visibility = editVisibility
                setOnClickListener { callbacks.onFolderDeleteClick(folder) }
            }
            // Returns here so a folder row never reaches the video binding below.
            return
        }
        val video = videos[position - folders.size]
        view.findViewById<TextView>(R.id.tv_video_title).text = video.title
        view.findViewById<TextView>(R.id.tv_video_duration).text = video.duration?.let { callbacks.formatDuration(it) }
        view.findViewById<View>(R.id.tv_video_inactive).visibility =
            if (video.isHidden == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE
        view.setOnClickListener { callbacks.onItemClick(video) }
        view.findViewById<View>(R.id.iv_video_rename).apply {
            visibility = editVisibility
            // bindingAdapterPosition is read at tap time, so it reflects rows moved since the
            // bind; it is NO_POSITION (-1) if the row is no longer bound.
            setOnClickListener { callbacks.onRenameClick(video, holder.bindingAdapterPosition) }
        }
        view.findViewById<View>(R.id.iv_video_delete).apply {
            visibility = editVisibility
            setOnClickListener { callbacks.onDeleteClick(video) }
        }
        view.findViewById<TextView>(R.id.tv_video_toggle).apply {
            // The active/inactive switch needs both edit rights and a list that is not the free
            // one.
            visibility = if (canEdit && !isFree) View.VISIBLE else View.GONE
            // The label names the opposite of the current state, so a hidden video offers make
            // active.
            setText(if (video.isHidden == AppConstants.YesNo.YES.value) R.string.make_active else R.string.make_inactive)
            setOnClickListener { callbacks.onToggleClickAction(video) }
        }
        view.findViewById<View>(R.id.iv_video_share).apply {
            // hasSharingData is asked on every bind, so a change in its answer shows only on rows
            // bound after it.
            visibility = if (callbacks.hasSharingData()) View.VISIBLE else View.GONE
            setOnClickListener { callbacks.onShareClick(video) }
        }
    }

    companion object {
        /**
         * View types returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val FOLDER = 0
        private const val VIDEO = 1
    }
}
