/*
 * Keeps at most one options sheet open per helper. Each showBottomSheet dismisses the previous
 * sheet, builds a fresh OptionsBottomSheet, and routes its pick to the listener together with the
 * tag captured at show time.
 */
package app.ui.common.bottomsheet

import androidx.fragment.app.FragmentManager
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/**
 * Shows a list of options in a bottom sheet on the given fragment manager; the picked option goes
 * to the listener together with the tag the sheet was shown under.
 */
class BottomSheetHelper(
    private val fragmentManager: FragmentManager,
    private val listener: BottomSheetClickListener
) {

    private var sheet: OptionsBottomSheet? = null

    fun showBottomSheet(options: List<MyBottomSheetDTO>, tag: String) {
        dismiss()
        val newSheet = OptionsBottomSheet()
        newSheet.setOptions(options) { listener.onBottomSheetItemClick(it, tag) }
        newSheet.show(fragmentManager, tag)
        sheet = newSheet
    }

    fun dismiss() {
        // The isAdded check skips a sheet already gone from the fragment manager, and
        // dismissAllowingStateLoss also works after state is saved.
        sheet?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
        sheet = null
    }
}
