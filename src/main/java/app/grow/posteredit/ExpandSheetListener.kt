/*
 * Waits for the sheet's first global layout, then unregisters itself and sets the Material bottom
 * sheet inside the dialog to fully expanded with a peek height of zero.
 */
package app.grow.posteredit

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.draw.vj.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// Expands the sheet fully once it has been laid out.
class ExpandSheetListener(
    private val view: View,
    private val sheet: EditPosterSheet
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the older
        // method. Removing the listener first keeps this to a single run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        } else {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        // Assumes the dialog is a BottomSheetDialog and its sheet container is a FrameLayout; if
        // either is not, the cast throws.
        val bottomSheetDialog = sheet.dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from<View>(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0
    }
}
