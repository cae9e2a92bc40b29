/*
 * Shows a bottom sheet with close, download, WhatsApp, Facebook and more-options buttons. When the
 * view is inflated, the host activity becomes the listener if it implements the nested interface.
 * Once the view exists, each button is given a handler that dismisses the sheet, and every button
 * but close then calls its matching callback.
 */
package app.grow.posteredit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.account.viewmodel.BaseBottomSheet
import co.valmera.app.R.id as ViewIds
import co.khal.huvon.R

class DownloadAndShareBottomSheet : BaseBottomSheet() {

    companion object {
        fun newInstance(): DownloadAndShareBottomSheet {
            return DownloadAndShareBottomSheet()
        }
    }

    /**
     * If the host activity implements the interface, onCreateView replaces any value set here
     * before inflation; with null, taps only dismiss the sheet.
     */
    var listener: OnClickShareListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (activity is OnClickShareListener) listener = activity as OnClickShareListener
        return inflater.inflate(R.layout.bottom_sheet_download_and_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because setClickListeners reads the fragment's view, which is only available
        // after onCreateView has returned it.
        setClickListeners()
    }

    /**
     * Close dismisses only and notifies no listener.
     */
    private fun handleCloseClick(view: View) {
        dismiss()
    }

    private fun handleDownloadClick(view: View) {
        // The sheet is dismissed before the listener is called, the same order as the other share
        // handlers.
        dismiss()
        listener?.onDownloadClick()
    }

    private fun handleWhatsAppClick(view: View) {
        dismiss()
        listener?.onWhatsAppShare()
    }

    private fun handleFacebookClick(view: View) {
        dismiss()
        listener?.onFacebookShare()
    }

    private fun handleMoreOptionsClick(view: View) {
        dismiss()
        listener?.onMoreOptionsClick()
    }

    /**
     * Each lookup is cast to ImageView without a null check, so the layout must hold all five ids
     * as ImageViews.
     */
    fun setClickListeners() {
        (view?.findViewById<View>(ViewIds.close_button) as ImageView).setOnClickListener {
            handleCloseClick(it)
        }
        (view?.findViewById<View>(ViewIds.download) as ImageView).setOnClickListener {
            handleDownloadClick(it)
        }
        (view?.findViewById<View>(ViewIds.whatsApp) as ImageView).setOnClickListener {
            handleWhatsAppClick(it)
        }
        (view?.findViewById<View>(ViewIds.facebook) as ImageView).setOnClickListener {
            handleFacebookClick(it)
        }
        (view?.findViewById<View>(ViewIds.more_option) as ImageView).setOnClickListener {
            handleMoreOptionsClick(it)
        }
    }

    interface OnClickShareListener {
        fun onDownloadClick()

        fun onWhatsAppShare()

        fun onFacebookShare()

        fun onMoreOptionsClick()
    }
}
