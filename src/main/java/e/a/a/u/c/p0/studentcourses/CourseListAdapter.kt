/*
 * Lists a student's purchased courses as RecyclerView rows, one CourseModel each.
 * onCreateViewHolder inflates a row and CourseViewHolder caches its views. onBindViewHolder fills
 * those views, formats the enrollment and expiry timestamps for display, and wires the row and
 * options-icon clicks. Each click sends an analytics event and then hands the course to the
 * owner's CourseClickListener.
 */
package e.a.a.u.c.p0.studentcourses

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.platform.core.data.analytics.AnalyticsTracker2
import app.utils.AppConstants
import app.utils.DateUtils3
import app.utils.ViewUtils
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.khal.huvon.R
import java.text.SimpleDateFormat
import java.util.Locale

class CourseListAdapter(
    internal var context: Context,
    var courseList: ArrayList<CourseModel>?,
    private val onCourseClickListener: CourseClickListener
) : RecyclerView.Adapter<CourseListAdapter.CourseViewHolder>() {

    /**
     * Created once in init from the constructor's context and reused by onCreateViewHolder for
     * every row.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Both parsers use the same pattern; the quoted Z is matched as a literal character, so times
     * are read in the device's default zone.
     */
    private val enrollmentDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val expiryDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val displayDateFormat = SimpleDateFormat(DateUtils3.DISPLAY_DATE_FORMAT, Locale.getDefault())

    init {
        this.inflater = LayoutInflater.from(this.context)
    }

    private fun trackEvent(context: Context, event: String) {
        val map = HashMap<String, Any>()
        map["ACTION"] = event
        AnalyticsTracker2.sendEvent(context, map, -1)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return if (courseList == null) 0 else courseList!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val course = courseList!![position]

        ViewUtils.loadImage(holder.thumbnail, course.thumbnail, R.drawable.course_placeholder)
        holder.title.text = course.name

        // An empty buyDate hides the block with INVISIBLE, which keeps its space, unlike GONE. If
        // parsing throws, the trace is printed and the value text is not set.
        if (!TextUtils.isEmpty(course.buyDate)) {
            holder.enrollDateLayout.visibility = View.VISIBLE
            try {
                val date = enrollmentDateFormat.parse(course.buyDate)
                holder.enrollDateValue.text = displayDateFormat.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            holder.enrollDateLayout.visibility = View.INVISIBLE
        }

        // Same rules as the enrollment date.
        if (!TextUtils.isEmpty(course.expiresAt)) {
            holder.expiryDateLayout.visibility = View.VISIBLE
            try {
                val date = expiryDateFormat.parse(course.expiresAt)
                holder.expiryDateValue.text = displayDateFormat.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            holder.expiryDateLayout.visibility = View.INVISIBLE
        }

        // Listeners are reset on every bind, so a recycled row reports the course it currently
        // shows.
        holder.itemView.setOnClickListener {
            trackEvent(holder.itemView.context, "ProfileIndvCourseClick")
            onCourseClickListener.onItemClicked(course)
        }

        // The options icon is offered only when hasPermission equals the YES value of
        // AppConstants.YesNo.
        if (course.hasPermission == AppConstants.YesNo.YES.value) {
            holder.optionsIcon.visibility = View.VISIBLE
            holder.optionsIcon.setOnClickListener {
                trackEvent(holder.itemView.context, "ProfileMoreIconClick")
                onCourseClickListener.onMoreClicked(course)
            }
        } else {
            holder.optionsIcon.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view: View = inflater!!.inflate(R.layout.layout_user_profile_course_item, parent, false)
        return CourseViewHolder(view)
    }

    inner class CourseViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val optionsIcon: ImageView = itemView.findViewById(R.id.ivOptions)
        val enrollDateLayout: LinearLayout = itemView.findViewById(R.id.llEnrollDate)
        val enrollDateValue: TextView = itemView.findViewById(R.id.tvEnrollDateValue)
        val expiryDateLayout: LinearLayout = itemView.findViewById(R.id.llExpiryDate)
        val expiryDateValue: TextView = itemView.findViewById(R.id.tvExpiryDateValue)
    }

    /**
     * Fills the list given to the constructor rather than swapping the reference. A null argument
     * returns before any change or redraw. notifyDataSetChanged redraws every row.
     */
    fun setCourses(courses: ArrayList<CourseModel>?) {
        if (courses == null) return
        if (courseList != null) courseList!!.clear()
        if (courseList != null) courseList!!.addAll(courses)
        notifyDataSetChanged()
    }


    interface CourseClickListener {
        fun onMoreClicked(course: CourseModel)
        fun onItemClicked(course: CourseModel)
    }
}
