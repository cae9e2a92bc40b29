/*
 * Builds a popup that lists video qualities and switches the ExoPlayer track selector to the one
 * tapped. showBitrateMenu must run first: it stores the selector, creates mPopupWindowBitrate and
 * marks the auto row as current. A tap goes through onBitrateSelected, which moves the highlight
 * and tick mark to the tapped row, records its label and calls applyQuality. applyQuality reports
 * through callback, then sets or clears an override.
 */
package app.ui.player.bitrate

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.VideoQuality
import co.khal.huvon.R
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class BitrateMenu(val callback: (Boolean) -> Unit) {

    /**
     * Label of the last applied row. It starts empty, so the first tap on any row, auto included,
     * counts as a change.
     */
    private var selectedBitrate = ""
    private lateinit var trackSelector: DefaultTrackSelector
    lateinit var mPopupWindowBitrate: PopupWindow
    /**
     * Row that holds the highlight. It is set only when a row's label matches the auto string, and
     * onBitrateSelected reads it, so the list needs such a row before any tap.
     */
    private lateinit var previousLinearLayout: View

    /**
     * Builds and configures the popup but does not display it; whoever holds mPopupWindowBitrate
     * shows it.
     */
    fun showBitrateMenu(activity: Activity, trackSelector: DefaultTrackSelector, alVideoQuality: ArrayList<VideoQuality>) {
        this.trackSelector = trackSelector

        val popUpView = View.inflate(activity, R.layout.bitrate_popup_menu, null)
        mPopupWindowBitrate = PopupWindow(
            popUpView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true
        )

        alVideoQuality.forEach {
            val dynamicView = View.inflate(activity, R.layout.custom_bitrate_view, null)
            var llIndividualBitrateParent = dynamicView.findViewById<LinearLayout>(R.id.llIndividualBitrateParent)
            var tvBitrate = llIndividualBitrateParent.findViewById<TextView>(R.id.tvBitrate)
            tvBitrate.text = it.videoBitrate
            // The auto row is found by comparing its label with the localized auto string.
            if (tvBitrate.text.toString() == ValmeraApplication.context.getString(R.string.auto)) {
                var ivTickMark = llIndividualBitrateParent.findViewById<ImageView>(R.id.ivTickMark)
                ivTickMark.visibility = View.VISIBLE
                // Resources.getColor with a theme argument exists from API 23; older versions use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    llIndividualBitrateParent.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue, null))

                } else {
                    llIndividualBitrateParent.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue))
                }
                previousLinearLayout = llIndividualBitrateParent
            }
            // Each row's listener captures that row's own VideoQuality.
            llIndividualBitrateParent.setOnClickListener { currentView ->
                onBitrateSelected(activity, it, currentView)
            }
            popUpView.findViewById<LinearLayout>(R.id.llDynamicBitrateParent).addView(dynamicView)
        }

        mPopupWindowBitrate.isOutsideTouchable = true
        mPopupWindowBitrate.isOutsideTouchable = true
        mPopupWindowBitrate.isFocusable = true
        mPopupWindowBitrate.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun onBitrateSelected(activity: Activity, quality: VideoQuality, currentView: View) {
        val bitrateValue = currentView.findViewById<TextView>(R.id.tvBitrate).text.toString()

        // Labels are compared, so tapping the current row, or another row with the same label,
        // only closes the popup.
        if(selectedBitrate != bitrateValue) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                previousLinearLayout.setBackgroundColor(activity.resources.getColor(R.color.colorSkyBlueTransparent, null))
            } else {
                previousLinearLayout.setBackgroundColor(activity.resources.getColor(R.color.colorSkyBlueTransparent))
            }
            previousLinearLayout.findViewById<ImageView>(R.id.ivTickMark).visibility = View.INVISIBLE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                currentView.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue, null))
            } else {
                currentView.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue))
            }
            currentView.findViewById<ImageView>(R.id.ivTickMark).visibility = View.VISIBLE
            // The tapped row becomes the one whose highlight the next change removes.
            previousLinearLayout = currentView
            selectedBitrate = bitrateValue
            applyQuality(quality)
            mPopupWindowBitrate.dismiss()
        } else {
            mPopupWindowBitrate.dismiss()
        }
    }


    fun applyQuality(quality: VideoQuality?) {
        if (quality == null) {
            return
        }

        val currentQuality = trackSelector.parameters
        val newQuality = currentQuality.buildUpon()
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo

        newQuality.clearSelectionOverrides(quality.rendererIndex).setRendererDisabled(quality.rendererIndex, false)
        // With no mapped track info yet, nothing is applied and callback is not called.
        mappedTrackInfo?.let {
            val trackGroups = mappedTrackInfo.getTrackGroups(quality.rendererIndex)
            trackGroups?.let {
                newQuality.setSelectionOverride(quality.rendererIndex, trackGroups, quality.selectionOverride)
                // A null override clears the renderer's override, which hands the choice back to
                // the selector; otherwise the chosen override is set. Both paths call
                // callback(true) before the new parameters are applied.
                if (quality.selectionOverride == null) {
                    callback(true)
                    trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverride(quality.rendererIndex, trackGroups))
                } else {
                    callback(true)
                    val parametersBuilder: DefaultTrackSelector.ParametersBuilder = trackSelector
                        .buildUponParameters()
                        .setSelectionOverride(quality.rendererIndex, trackGroups, quality.selectionOverride)
                    trackSelector.setParameters(parametersBuilder)
                }
            }
        }
    }
}
