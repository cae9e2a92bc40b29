/*
 * Shows a list of course batches in a RecyclerView, binding each batch's names, tutor and its
 * video, file and test counts into a row, and reports taps to a BatchClickListener. The adapter
 * keeps a reference to the list it is given and changes that list in place through addBatches and
 * clearBatches, and each of these redraws the whole list. A click listener is set once per view
 * holder, and the tapped row is matched to a batch by its adapter position at click time.
 */
package app.videostore.courseoverview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.course.CourseDetailModel
import co.khal.huvon.R

class CourseBatchAdapter(private val context: Context, private val batches: ArrayList<CourseDetailModel.CourseDetailBatchModel>,
                         private val inflater: LayoutInflater = LayoutInflater.from(context),
                         private val courseBatchListener: BatchClickListener) :
        RecyclerView.Adapter<CourseBatchAdapter.BatchViewHolder>() {

    override fun getItemCount(): Int = batches.size

    fun addBatches(batchList: ArrayList<CourseDetailModel.CourseDetailBatchModel>) {
        // Appends to the caller's list itself, so the caller's list grows too, and duplicates are
        // kept.
        batches.addAll(batchList)
        notifyDataSetChanged()
    }

    fun clearBatches() {
        batches.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        batches[position].apply {
            holder.batchName.text = name
            holder.courseName.text = course
            holder.subjectName.text = subject
            holder.tutorName.text = tutor?.name
            // When resources is null the text is set to null, which clears any value left in a
            // recycled row; otherwise the count is passed twice, once to pick the plural form and
            // once as the format argument.
            holder.videoCount.text = resources?.let { context.resources.getQuantityString(R.plurals.x_videos_no, it.videos, it.videos) }
            holder.fileCount.text = resources?.let { context.resources.getQuantityString(R.plurals.x_files_no, it.files, it.files) }
            holder.testCount.text = resources?.let { context.resources.getQuantityString(R.plurals.x_test_no, it.tests, it.tests) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val view = inflater.inflate(R.layout.item_video_course_overview_batch, parent, false)
        return BatchViewHolder(view)
    }

    /**
     * Declared inner so the click listener can reach the enclosing adapter and its onItemClicked.
     */
    inner class BatchViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        val batchName: TextView = itemView.findViewById(R.id.tv_batch_name)
        val courseName: TextView = itemView.findViewById(R.id.tv_course_name)
        val subjectName: TextView = itemView.findViewById(R.id.tv_subject_name)
        val tutorImage: ImageView = itemView.findViewById(R.id.iv_tutor_dp)
        val tutorName: TextView = itemView.findViewById(R.id.tv_tutor_name)
        val videoCount: TextView = itemView.findViewById(R.id.tv_num_videos)
        val fileCount: TextView = itemView.findViewById(R.id.tv_num_files)
        val testCount: TextView = itemView.findViewById(R.id.tv_num_tests)

        init {
            itemView.setOnClickListener { onItemClicked(this, this@CourseBatchAdapter, it) }
        }
    }

    fun onItemClicked(viewHolder: BatchViewHolder, adapter: CourseBatchAdapter, view: View) {
        // The position is NO_POSITION when the row was removed or the data changed before the next
        // layout, and reading batches with it would fail.
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        adapter.run {
            courseBatchListener.onBatchSelected(batches[viewHolder.adapterPosition])
        }
    }

    interface BatchClickListener {
        fun onBatchSelected(model: CourseDetailModel.CourseDetailBatchModel)
    }
}
