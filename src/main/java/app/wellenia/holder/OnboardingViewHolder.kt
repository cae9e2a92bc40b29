/*
 * Binds an onboarding progress card: a heading, an optional coloured label, a progress bar and a
 * list of content rows, plus the title and view-all from the base holder. The view-all click is
 * wired once in init. It finds its model at click time from the holder's position in the shared
 * optionsList, tracks the click, then opens the view-all deeplink. bind fills the header views
 * inside a try block and then installs a new OnboardingContentAdapter.
 */
package app.wellenia.holder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingModel
import co.khal.huvon.R

import dashboard.cards.v2.OnboardingContentAdapter

import app.common.decoration.DividerItemDecoration
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.setDrawableColor
import app.utils.setTextColor

import java.util.ArrayList
import java.util.HashMap

class OnboardingViewHolder(itemView: View, viewType: Int, mContext: Context,
              optionsList: ArrayList<WelleNiaModel>) :
    BaseCardViewHolder(itemView, viewType, mContext) {

  companion object {
    fun onOnboardingCtaClick(optionsList: ArrayList<WelleNiaModel>, holder: OnboardingViewHolder,
                             mContext: Context, view: View) {
      // The model is looked up by the holder's current position, so the list must still match the
      // adapter; a holder with no position (-1) is ignored.
      if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
      val model = optionsList[holder.absoluteAdapterPosition].data?.data as OnboardingModel?

      val params = HashMap<String, Any>()
      model?.heading?.let {
        params["heading"] = it
      }

      EventTracker.trackCardClick(
          mContext,
          -1,
          holder.absoluteAdapterPosition,
          "onboarding_progress_card",
          model?.viewAll,
          model?.viewAll?.deeplink,
          null,
          model?.title,
          optionsList[holder.absoluteAdapterPosition].cacheKey,
          params
      )

      model?.viewAll?.deeplink?.let {
        DeeplinkNavigator.openDeeplink(mContext, it)
      }

    }
  }

  init {
    val drawable = ContextCompat.getDrawable(mContext, R.drawable.divider)!!
    val dividerItemDecoration = DividerItemDecoration(drawable)
    recyclerView?.addItemDecoration(dividerItemDecoration)
    recyclerView?.layoutManager = createLayoutManager(mContext)

    // The listener is set once here rather than in bind. The companion reads the position on each
    // tap, so a recycled holder picks the right model.
    viewAllView?.setOnClickListener {
      onOnboardingCtaClick(optionsList, this, mContext, it)
    }
  }

  override fun bind(option: WelleNiaModel) {
    val onboardingModel = option.data?.data as OnboardingModel?


    try {
      itemView.let { itemView ->
        itemView.findViewById<TextView>(R.id.title_heading).text =
            onboardingModel?.heading ?: ""

        // A missing headingColor falls back to the same value that is passed as defaultColor.
        itemView.findViewById<TextView>(R.id.title_heading).setTextColor(
            onboardingModel?.headingColor ?: "#DE000000",
            defaultColor = "#DE000000"
        )

        // The label is shown only when the emblem text is non-empty. A null emblem or null text
        // counts as empty and hides the container.
        if (!TextUtils.isEmpty(onboardingModel?.emblem?.text ?: "")) {
          itemView.findViewById<LinearLayout>(R.id.ll_label_container_heading).visibility = View.VISIBLE
          itemView.findViewById<TextView>(R.id.title_label_heading).text =
              onboardingModel?.emblem?.text ?: ""
          itemView.findViewById<TextView>(R.id.title_label_heading).setTextColor(
              onboardingModel?.emblem?.color ?: "#DE000000",
              defaultColor = "#DE000000"
          )

          // Color.parseColor throws on a malformed bgColor. The catch below logs it, and the
          // remaining header steps, including setTitle and setViewAll, are skipped.
          itemView.findViewById<LinearLayout>(R.id.ll_label_container_heading).background.setDrawableColor(
              Color.parseColor(
                  onboardingModel?.emblem?.bgColor ?: "#FFFFFF"
              )
          )
        } else {
          itemView.findViewById<LinearLayout>(R.id.ll_label_container_heading).visibility = View.GONE
        }

        // With max fixed at 100, progess is read as a percentage; a null value shows 0.
        itemView.findViewById<ProgressBar>(R.id.pb_onboard_progress).max = 100
        itemView.findViewById<ProgressBar>(R.id.pb_onboard_progress).progress =
            onboardingModel?.progess ?: 0
      }


      setTitle(onboardingModel?.title)
      setViewAll(onboardingModel?.viewAll)
    } catch (e: Exception) {
      ErrorLogger.log(e)
    }

    // This runs outside the try, so the content list is still rebound when header binding fails.
    val contentAdapter = OnboardingContentAdapter(context, onboardingModel?.contents)
    contentAdapter.tag = onboardingModel?.title
    recyclerView?.adapter = contentAdapter
  }

}
