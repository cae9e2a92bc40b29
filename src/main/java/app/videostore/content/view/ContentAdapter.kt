package app.videostore.content.view

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.tracker.CourseDataSource
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils
import app.videostore.download.FileDownload
import co.khal.huvon.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * The rows of a course's content: a folder opens its own contents, a video plays (a long press opens
 * its own page), a file opens, a test starts (or shows its stats). A video row also offers its
 * offline download, or shows how far the download has got; a file row downloads the file and opens it.
 */
class ContentAdapter(
    private val items: ArrayList<ContentBaseModel>,
    private val listener: CouponSheetListener,
    private val isAdmin: Boolean,
    private val courseId: Int
) : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

    private var downloadTracker: CourseDataSource? = null
    private var isLive = false

    /** A live recordings list: a row plays its recording (a test row opens the test), and an admin's row offers its options. */
    constructor(items: ArrayList<ContentBaseModel>, listener: CouponSheetListener, isLive: Boolean, isAdmin: Boolean, courseId: Int) :
        this(items, listener, isAdmin, courseId) {
        this.isLive = isLive
    }

    /** What a row asks of the screen that shows it. */
    interface CouponSheetListener {
        fun onVideoClicked(model: ContentBaseModel) {}
        fun onFileClicked(model: ContentBaseModel) {}
        fun onPlayRequested(model: ContentBaseModel, isTest: Boolean) {}
        fun onContentViewed(contentBaseModel: ContentBaseModel) {}
        fun onContentItemClicked(contentBaseModel: ContentBaseModel) {}
        fun onDownloadClicked(context: Context, contentBaseModel: ContentBaseModel) {}
        fun onDownloadRequested(model: ContentBaseModel, downloading: Boolean) {}
        fun onCheckoutRequested(model: ContentBaseModel) {}
        fun onContentSelected(contentBaseModel: ContentBaseModel) {}
        /** Percent downloaded of the content's offline copy, when the screen keeps its record. */
        fun getProgress(id: String): Int? = null
        fun showRefreshing() {}
        fun hideRefreshing() {}
        fun refreshContent() {}
        fun startDownload(contentBaseModel: ContentBaseModel, deletingDownload: Boolean) {}
        fun onContentRemoved(contentBaseModel: ContentBaseModel) {}
        fun onContentUpdated(contentBaseModel: ContentBaseModel) {}
        fun onContentSelectedWithContext(context: Context, contentBaseModel: ContentBaseModel) {}
        fun onTestItemClicked(content: ContentBaseModel, isSubjective: Boolean) {}
        fun onPlayClicked(content: ContentBaseModel) {}
        fun onContentMore(contentBaseModel: ContentBaseModel) {}
        fun confirmDelete(contentBaseModel: ContentBaseModel, isFilePdf: Boolean) {}
        fun openPdf(contentBaseModel: ContentBaseModel) {}
    }

    fun setDownloadTracker(tracker: CourseDataSource?) {
        downloadTracker = tracker
    }

    fun addItems(list: ArrayList<ContentBaseModel>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    fun indexOf(model: ContentBaseModel): Int = items.indexOf(model)

    /**
     * Starts the video's offline download, or, when the tracker already holds it (downloading or
     * downloaded), asks to cancel it. A file is fetched at once and opened (PdfDownloadCallback).
     */
    fun downloadFile(context: Context, model: ContentBaseModel, listener: CouponSheetListener) {
        if (model.type == AppConstants.ContentType.FILE.value) {
            return FileDownload.fetch(context, model.url!!, "${model.id}.pdf", PdfDownloadCallback(context, Attachment().apply { url = model.url }))
        }
        val held = downloadTracker?.let { it.isDownloaded(Uri.parse(model.url)) || it.isDownloading(Uri.parse(model.url)) } ?: false
        listener.onDownloadRequested(model, held)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder =
        ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_content, parent, false))

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val model = items[position]
        val context = holder.itemView.context
        holder.name.text = model.name
        holder.info.text = when (model.type) {
            AppConstants.ContentType.FOLDER.value -> context.getString(R.string.content_folder)
            AppConstants.ContentType.VIDEO.value -> context.getString(R.string.content_video, model.duration ?: "")
            AppConstants.ContentType.FILE.value -> context.getString(R.string.content_file)
            else -> context.getString(R.string.content_test)
        }
        holder.download.visibility = View.GONE
        val isVideo = model.type == AppConstants.ContentType.VIDEO.value
        if ((isVideo || model.type == AppConstants.ContentType.FILE.value) && !model.url.isNullOrEmpty()) {
            holder.download.visibility = View.VISIBLE
            val uri = Uri.parse(model.url)
            holder.download.text = when {
                downloadTracker?.isDownloaded(uri) == true -> context.getString(R.string.content_downloaded)
                downloadTracker?.isDownloading(uri) == true ->
                    context.getString(R.string.content_downloading, listener.getProgress(model.id.toString()) ?: downloadTracker?.getProgress(uri) ?: 0)
                else -> context.getString(R.string.content_download)
            }
            holder.download.setOnClickListener {
                // a live recording's download asks first to cancel one already held
                if (isLive) listener.startDownload(model, downloadTracker?.let { t -> t.isDownloaded(uri) || t.isDownloading(uri) } ?: false)
                else listener.onDownloadClicked(it.context, model)
            }
        }
        holder.more.visibility = if (isLive && isAdmin) View.VISIBLE else View.GONE
        holder.more.setOnClickListener { listener.onContentMore(model) }
        holder.itemView.setOnClickListener { onRowClicked(it.context, model) }
        holder.itemView.setOnLongClickListener { (isVideo && !isLive).also { opened -> if (opened) listener.onContentSelected(model) } }
    }

    private fun onRowClicked(context: Context, model: ContentBaseModel) {
        if (isLive) {
            // a batch's tests are listed among its recordings
            return if (model.type == AppConstants.ContentType.TEST.value) listener.onTestItemClicked(model, ViewUtils.isYes(model.typeOfTest))
            else listener.onPlayClicked(model)
        }
        when (model.type) {
            AppConstants.ContentType.FOLDER.value -> {
                listener.onContentItemClicked(model)
                // a folder opens its contents as a screen of its own
                DeeplinkNavigator.openDeeplink(context, DeeplinkModel().apply {
                    screen = DeeplinkNavigator.CONTENT
                    paramOne = courseId.toString()
                    paramTwo = model.id.toString()
                    paramThree = model.name
                })
            }
            AppConstants.ContentType.VIDEO.value -> listener.onVideoClicked(model)
            AppConstants.ContentType.FILE.value -> listener.onFileClicked(model)
            else -> listener.onPlayRequested(model, isAdmin)
        }
    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_content_name)
        val info: TextView = itemView.findViewById(R.id.tv_content_info)
        val download: TextView = itemView.findViewById(R.id.tv_download)
        val more: TextView = itemView.findViewById(R.id.tv_more)
    }
}
