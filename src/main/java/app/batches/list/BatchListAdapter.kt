/*
 * Shows a list of batches as cards with the batch name, an optional label, up to three student
 * avatars, a student count and a divider under the last card, and reports card taps to an optional
 * listener. onCreateViewHolder inflates one binding per row, and onBindViewHolder fills it,
 * handing the avatar slots to bindStudentAvatars. updateBatches empties or appends to the same
 * `batches` list and then redraws every row. The adapter keeps the list it was given rather than a
 * copy, so any change the caller makes to that list shows on the next bind.
 */
package app.batches.list

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel.BatchNew
import co.khal.huvon.R
import app.utils.ViewUtils
import app.util.ImageUtils
import layouts.BatchItemBinding

class BatchListAdapter(
    var batches: ArrayList<BatchNew>,
    var listener: OnBatchSelectedListener?
) : RecyclerView.Adapter<BatchListAdapter.BatchViewHolder>() {

    override fun getItemCount() = batches.size

    override fun onBindViewHolder(holder: BatchViewHolder, i: Int) {
        val batch = batches[i]

        // Tag, footer and status views are set on every bind because a recycled holder keeps
        // whatever visibility an earlier row gave it.
        holder.binding.tagView.visibility = View.VISIBLE
        holder.binding.tvBatchName.text = batch.name

        // TextUtils.isEmpty is true for both null and "", so either one hides the label.
        if (!TextUtils.isEmpty(batch.labelDesc)) {
            holder.binding.tvLabel.visibility = View.VISIBLE
            holder.binding.tvLabel.text = batch.labelDesc
        } else {
            holder.binding.tvLabel.visibility = View.GONE
        }

        val students = batch.getStudents()

        bindStudentAvatars(students, holder)

        // The count appears only when the student list has at least one entry, and the number
        // comes from currentStudentsCount, not from the list size, so a list of 3 with a count of
        // 25 shows 25.
        if (students != null && students.size > 0) {
            holder.binding.tvStudentsCount.text =
                holder.itemView.context.getString(R.string.x_students, batch.currentStudentsCount)
            holder.binding.tvStudentsCount.visibility = View.VISIBLE
        } else {
            holder.binding.tvStudentsCount.visibility = View.GONE
        }

        holder.binding.footerView.visibility = View.GONE
        holder.binding.statusView.visibility = View.GONE

        // Only the last position shows the divider; with 5 batches, only index 4 does.
        holder.binding.lastDividerStub.root.visibility =
            ViewUtils.toVisibility(i == batches.size - 1)

        // The lambda captures this row's batch; if the listener is null, taps do nothing.
        holder.binding.cardView.setOnClickListener {
            listener?.onBatchSelected(batch)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(
            BatchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    }

    // Shows the avatars of up to the first three students
    fun bindStudentAvatars(list: ArrayList<StudentBaseModel>?, holder: BatchViewHolder) {
        // Each avatar slot is set to either visible or GONE so that recycled rows never keep stale
        // avatars; a list of 2 shows the first and second slots and hides the third.
        if (list != null && list.size > 0) {
            val student1 = list[0]
            ImageUtils.loadProfileImage(
                holder.binding.avatarFirst,
                student1.imageUrl,
                student1.name
            )

            holder.binding.avatarFirst.visibility = View.VISIBLE

            // A null second entry hides both the second and third slots, even when a third entry
            // exists.
            if (list.size >= 2 && list[1] != null) {
                val student2 = list[1]
                ImageUtils.loadProfileImage(
                    holder.binding.avatarSecond,
                    student2.imageUrl,
                    student2.name
                )
                holder.binding.avatarSecond.visibility = View.VISIBLE

                if (list.size >= 3 && list[2] != null) {
                    val student3 = list[2]
                    ImageUtils.loadProfileImage(
                        holder.binding.avatarThird,
                        student3.imageUrl,
                        student3.name
                    )
                    holder.binding.avatarThird.visibility = View.VISIBLE
                } else {
                    holder.binding.avatarThird.visibility = View.GONE
                }

            } else {
                holder.binding.avatarSecond.visibility = View.GONE
                holder.binding.avatarThird.visibility = View.GONE
            }

        } else {
            holder.binding.avatarFirst.visibility = View.GONE
            holder.binding.avatarSecond.visibility = View.GONE
            holder.binding.avatarThird.visibility = View.GONE
        }
    }

    inner class BatchViewHolder(val binding: BatchItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnBatchSelectedListener {
        fun onBatchSelected(batch: BatchNew)
    }

    /**
     * With clearExisting true, the list is emptied and then refilled, so a null list leaves it
     * empty; with false, the new items are appended and a null list changes nothing.
     */
    fun updateBatches(
        list: ArrayList<BatchNew>?,
        clearExisting: Boolean
    ) {
        if (clearExisting) {
            batches.clear()
            list?.let {
                batches.addAll(it)
            }
        } else {
            if (batches == null) {
                batches = arrayListOf()
            }
            list?.let {
                batches.addAll(it)
            }
        }

        // Every row is rebound, which also moves the divider off the row that used to be last
        // after an append.
        notifyDataSetChanged()
    }
}
