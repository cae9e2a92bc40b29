/*
 * Shows faculties in a RecyclerView with a name, a circular image and a delete button per row, and
 * passes delete taps to a listener. updateFaculties either appends to the held list or replaces
 * it, so pages can be added one after another. The adapter changes the list it was given in place.
 * The delete handler is attached once per holder and finds its item through the holder's position
 * at tap time.
 */
package app.videostore.faculty.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.khal.huvon.R

import com.github.siyamed.shapeimageview.CircularImageView

import app.utils.ViewUtils

import java.util.ArrayList

class StoreFacultiesAdapter(private var facultiesInfoModelList: ArrayList<FacultiesInfoModel>, private var storeFacultyListener: StoreFacultyListener) : RecyclerView.Adapter<StoreFacultiesAdapter.StoreFacultyViewHolder>() {

    override fun getItemCount() = facultiesInfoModelList.size

    /**
     * With clearExisting false, 10 held items plus 5 new ones give 15 rows; with true, only the 5
     * remain. Either way every row is redrawn.
     */
    fun updateFaculties(clearExisting: Boolean, facultiesInfoModelList: ArrayList<FacultiesInfoModel>){
        if(clearExisting)
            this.facultiesInfoModelList.clear()
        this.facultiesInfoModelList.addAll(facultiesInfoModelList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: StoreFacultyViewHolder, position: Int) {
        holder.bind(facultiesInfoModelList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFacultyViewHolder {
        return StoreFacultyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_faculty, parent, false))
    }

    inner class StoreFacultyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val container: View = itemView.findViewById(R.id.ll_store_faculty)
        val name: TextView = itemView.findViewById(R.id.tv_store_faculty)
        val image: CircularImageView = itemView.findViewById(R.id.iv_store_faculty)
        /**
         * Only this button has a click handler; tapping elsewhere on the row does nothing here.
         */
        private val deleteButton: ImageView = itemView.findViewById(R.id.iv_faculty_delete)

        init {
            deleteButton.setOnClickListener {
                // Skips taps while the holder has no position, such as during removal, so the list
                // is never indexed with -1.
                if(adapterPosition == -1) return@setOnClickListener
                // The position goes out with the item so the listener can find the row, and it is
                // read when the button is tapped.
                storeFacultyListener.onDeleteFaculty(facultiesInfoModelList[adapterPosition], adapterPosition)
            }
        }

        fun bind(facultiesInfoModel: FacultiesInfoModel){
            name.text = facultiesInfoModel.name
            ViewUtils.loadImage(image, facultiesInfoModel.image, ViewUtils.getNamePlaceholder(facultiesInfoModel.name))
        }
    }

    interface StoreFacultyListener{
        fun onDeleteFaculty(facultiesInfoModel: FacultiesInfoModel, position: Int)
    }
}
