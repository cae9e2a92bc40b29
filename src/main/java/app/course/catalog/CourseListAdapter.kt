/*
 * Shows course cards in a RecyclerView by binding each course's name, thumbnail, purchase state,
 * coupon tag, prices and tags onto a CourseCardBinding. The adapter keeps the list object it was
 * given and changes it in place: addCourses appends a page and clearCourses empties it, and each
 * then redraws the whole list. Each holder registers its click listener once, when it is created.
 * At click time it looks up the course by adapter position and forwards it to the
 * CourseClickListener. Because holders are recycled, bind sets visibility, text size, colour and
 * strike-through on both price branches so a previous course's styling does not carry over.
 */
package app.course.catalog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import layouts.CourseCardBinding
import app.mobile.core.ui.screens.common.CommonExtensions
import dashboard.cards.v2.TagsAdapter
import app.utils.AppConstants
import app.utils.ErrorLogger
import app.utils.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.khal.huvon.R
import kotlin.math.roundToInt

@SuppressLint("NotifyDataSetChanged")
class CourseListAdapter(
    context: Context,
    courseList: ArrayList<CourseBaseModel>,
    private val onCourseClickListener: CourseClickListener
) : RecyclerView.Adapter<CourseListAdapter.CourseViewHolder>() {

    val mContext: Context = context
    /**
     * Refers to the same list object the caller passed in, so addCourses and clearCourses also
     * change the caller's list.
     */
    var courses: ArrayList<CourseBaseModel>? = courseList
    private var originalCourses: ArrayList<CourseBaseModel>? = courseList
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var expanded = false

    override fun getItemCount(): Int = courses?.size ?: 0

    /**
     * A null list is ignored. Otherwise the items are appended after the existing ones and the
     * whole list is redrawn, which is how later pages are added.
     */
    fun addCourses(list: ArrayList<CourseBaseModel>?) {
        list?.let {
            courses?.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Empties the shared list in place and redraws, so getItemCount drops to 0 until courses are
     * added again.
     */
    fun clearCourses() {
        courses?.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        courses?.get(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val binding = CourseCardBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return CourseViewHolder(binding)
    }

    inner class CourseViewHolder(val binding: CourseCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )

            // Registered once per holder. The course is resolved at click time, so a recycled
            // holder reports the course it shows now rather than the one it was created for.
            itemView.setOnClickListener {
                onItemClick(this@CourseListAdapter, this)
            }
        }

        private fun onItemClick(adapter: CourseListAdapter, holder: CourseViewHolder) {
            // A holder with no position (-1), such as one being removed, finds no course and the
            // click is ignored.
            adapter.courses?.getOrNull(holder.absoluteAdapterPosition)?.let {
                adapter.onCourseClickListener.onCourseClicked(it)
            }
        }

        fun bind(course: CourseBaseModel?) {
            binding.apply {
                tvCourseName.text = course?.name

                ViewUtils.loadImage(
                    ivThumbnail, course?.thumbnail,
                    R.drawable.course_placeholder
                )
                // The action label appears when the course is bought or has an unpaid instalment.
                tvContinueLearning.visibility = CommonExtensions.toVisibility(
                    (CommonExtensions.toBoolean(course?.isPurchased) ||
                            CommonExtensions.toBoolean(course?.unpaidInstallment))
                )

                // An unpaid instalment decides the label text even for a bought course, so that
                // course shows the pay-instalment label.
                tvContinueLearning.text = when (CommonExtensions.toBoolean(course?.unpaidInstallment)) {
                    true -> itemView.context.getString(R.string.pay_instalment)
                    else -> itemView.context.getString(R.string.continue_learning)
                }

                // Must run after tvContinueLearning's visibility is set, because it reads that
                // visibility. This layout is shown in place of the label whenever the label is not
                // visible.
                llContinueLearning.visibility = CommonExtensions.toVisibility(
                    !tvContinueLearning.isVisible
                )

                // When there is no emblem only the container is hidden. The inner icon and text
                // keep whatever an earlier course bound to this holder set.
                llCouponTag.visibility = CommonExtensions.toVisibility(course?.couponTagEmblem != null)

                course?.couponTagEmblem?.let {
                    tvCouponTag.text = it.text
                    ivCouponIcon.visibility = CommonExtensions.toVisibility(
                        it.icon?.let { icon -> CommonExtensions.isNotEmpty(icon) }
                    )
                    ViewUtils.loadImage(ivCouponIcon, it.icon, R.drawable.ic_list)

                    ViewUtils.setTextColor(
                        tvCouponTag, it.color,
                        ViewUtils.getColor(mContext, R.color.white)
                    )

                    ViewUtils.setBackgroundTint(
                        ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_orange_r2, mContext),
                        llCouponTag, it.bgColor,
                        ViewUtils.getColor(mContext, R.color.color_FC7C49)
                    )
                }

                // Groups digits in threes using the default locale's separator and shows no
                // decimals, so 1234567 becomes 1,234,567.
                val f = java.text.DecimalFormat("#,###,###")

                // The full price is rounded to a whole number first. A price of 4999.6 shows as
                // the currency symbol followed by 5,000/-.
                tvPrice.text = "%s%s/-".format(
                    ValmeraApplication.getInstance().getDataManager().getCurrencySymbol(),
                    f.format(course?.price?.roundToInt()).toString()
                )

                // Only an exact zero discount takes this branch. The list price then stands alone
                // in 16sp dark bold text.
                if (course?.discount == 0.0f) {
                    tvDiscountedPrice.visibility = View.GONE
                    tvDiscountPercent.visibility = View.GONE
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    tvPrice.setTypeface(tvPrice.typeface, Typeface.BOLD)
                    tvPrice.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_3C4852
                        )
                    )
                    // Together these two steps leave the strike-through flag cleared. That removes
                    // any strike left by a discounted course bound earlier to this holder.
                    tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tvPrice.paintFlags = tvPrice.paintFlags and (Paint.STRIKE_THRU_TEXT_FLAG.inv())
                } else {
                    tvDiscountedPrice.visibility = View.VISIBLE
                    tvDiscountPercent.visibility = View.VISIBLE
                    tvPrice.setTypeface(tvPrice.typeface, Typeface.NORMAL)
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    tvPrice.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_7A8B94
                        )
                    )
                    // With a discount, the list price is shown at 12sp in grey and struck through,
                    // beside the discounted price and percent.
                    tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                // The discount is an amount subtracted from the price, not a percent. For example,
                // price 1000 and discount 250 give 750, and the percent below is 250 / 1000 × 100
                // = 25% OFF. Both texts are set even when the branch above hid them.
                tvDiscountedPrice.text = "%s%s/-".format(
                    ValmeraApplication.getInstance().getDataManager().getCurrencySymbol(),
                    f.format((course?.price?.minus(course.discount))?.roundToInt()).toString()
                )
                // A free course with no discount gives 0/0, which cannot be rounded
                tvDiscountPercent.text = "%s%% OFF".format(
                    (course?.discount?.div(course.price))
                        ?.takeUnless { it.isNaN() }
                        ?.times(100)
                        ?.roundToInt()
                )

                // When there are no tags, the tag adapter is detached so a recycled holder shows
                // none.
                if (course?.courseTags?.isNotEmpty() == true) {
                    // A new layout manager and TagsAdapter are created on each bind, and the tags
                    // are laid out in one horizontal row.
                    rvCourseTags.layoutManager = LinearLayoutManager(
                        mContext, LinearLayoutManager.HORIZONTAL, false
                    )

                    val courseTagsAdapter = TagsAdapter(
                        course.courseTags!!,
                        AppConstants.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value
                    )
                    rvCourseTags.adapter = courseTagsAdapter
                } else {
                    rvCourseTags.adapter = null
                }
            }
        }
    }
}
