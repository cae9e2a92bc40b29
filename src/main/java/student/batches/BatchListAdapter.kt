/*
 * Shows batches in a RecyclerView, binding each one's name, owner, optional label and tutor image,
 * and reports taps to an optional OnBatchClickListener. updateBatches appends to or replaces the
 * backing list and redraws every row.
 */
package student.batches

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dashboard.extensions.toVisibility
import app.utils.ViewUtils
import co.valmera.app.data.model.batchV2.BatchesListingModel
import layouts.BatchListItemBinding

class BatchListAdapter(
    private var context: Context,
    private var batchList: ArrayList<BatchesListingModel.BatchNew>,
) : RecyclerView.Adapter<BatchListAdapter.BatchViewHolder>() {
    private var listener: OnBatchClickListener? = null

    inner class BatchViewHolder(val binding: BatchListItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnBatchClickListener {
        fun onBatchClick(batch: BatchesListingModel.BatchNew)
    }

    fun updateBatches(batchList: ArrayList<BatchesListingModel.BatchNew>, clear: Boolean?) {
        // With clear true the old rows are dropped and replaced by the new ones; with false or
        // null the new rows are appended, so 30 held plus 30 given makes 60.
        if (clear == true) this.batchList.clear() else if (this.batchList.isEmpty()) this.batchList = arrayListOf()
        this.batchList.addAll(batchList)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnBatchClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = batchList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val binding = BatchListItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return BatchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        with(holder.binding) {
            tvBatchName.text = batch.name
            tvOwnerName.text = batch.ownerName

            // Rows without a label hide the view entirely, so it takes no space.
            if (!TextUtils.isEmpty(batch.labelDesc)) {
                tvLabel.visibility = View.VISIBLE
                tvLabel.text = batch.labelDesc
            } else {
                tvLabel.visibility = View.GONE
            }
            ViewUtils.loadProfileImage(
                ivTutor,
                batch.tutorImageUrl,
                batch.ownerName
            )
            // Only the final row's bottom layout takes its visibility from being last;
            // notifyDataSetChanged rebinds every row, so this is recomputed after an append.
            val lastItem = position == batchList.size - 1
            layoutBottom.root.visibility = lastItem.toVisibility()
            itemContainer.setOnClickListener {
                // The position is captured at bind time; the full rebind in updateBatches keeps it
                // current.
                onItemClick(position, it)
            }
        }
    }


    private fun onItemClick(position: Int, view: View?) {
        // A position of -1 has no row to read, and with no listener a tap does nothing.
        if (listener != null && position != -1) {
            val batch = batchList[position]
            listener?.onBatchClick(batch)
        }
    }

}
