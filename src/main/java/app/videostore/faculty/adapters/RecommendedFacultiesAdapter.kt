/*
 * Shows recommended faculties in a RecyclerView, each as a name and a circular image, and reports
 * taps on a row to a listener. The adapter keeps the list it was given and changes that same
 * instance in place, so the caller's list changes with it. Each view holder sets up its click
 * handler once. At click time, the handler finds the item through the holder's current position.
 */
package app.videostore.faculty.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.overview.faculty.RecommendedFacultyModel
import co.khal.huvon.R

import com.github.siyamed.shapeimageview.CircularImageView

import app.utils.ViewUtils

import java.util.ArrayList

class RecommendedFacultiesAdapter(private var recommendedFacultyModelList: ArrayList<RecommendedFacultyModel>, private var recommendedFacultiesAdapterListener: RecommendedFacultiesAdapterListener) : RecyclerView.Adapter<RecommendedFacultiesAdapter.RecommendedFacultyViewHolder>() {

    override fun getItemCount() = recommendedFacultyModelList.size

    /**
     * Replaces every item: the held list is cleared and refilled, and notifyDataSetChanged redraws
     * all rows without item animations.
     */
    fun updateFaculties(recommendedFacultyModelList: ArrayList<RecommendedFacultyModel>){
        this.recommendedFacultyModelList.clear()
        this.recommendedFacultyModelList.addAll(recommendedFacultyModelList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecommendedFacultyViewHolder, position: Int) {
        holder.bind(recommendedFacultyModelList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedFacultyViewHolder {
        return RecommendedFacultyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_overview_faculties, parent, false))
    }

    /**
     * Inner so it can reach the adapter's list and listener; the click handler is attached once
     * here rather than on each bind, and it looks up the item when tapped.
     */
    inner class RecommendedFacultyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val container: View = itemView.findViewById(R.id.ll_faculty_course)
        val name: TextView = itemView.findViewById(R.id.tv_faculty_course)
        val image: CircularImageView = itemView.findViewById(R.id.iv_faculty_course)

        init {
            container.setOnClickListener {
                // -1 is RecyclerView.NO_POSITION, returned while the holder is detached or its
                // position is pending, so indexing the list would be invalid.
                if(adapterPosition == -1) return@setOnClickListener
                recommendedFacultiesAdapterListener.onFacultySelected(recommendedFacultyModelList[adapterPosition])
            }
        }

        fun bind(recommendedFacultyModel: RecommendedFacultyModel){
            name.text = recommendedFacultyModel.name
            // The placeholder is built from the faculty name and handed to ViewUtils with the
            // image value.
            ViewUtils.loadImage(image, recommendedFacultyModel.image, ViewUtils.getNamePlaceholder(recommendedFacultyModel.name))
        }
    }

    interface RecommendedFacultiesAdapterListener{
        fun onFacultySelected(recommendedFacultyModel: RecommendedFacultyModel)
    }
}
