package co.valmera.app.ui.tutor.upgradepro

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The sheet offering a tutor the pro plan. */
class UpgradeProTutorFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "UpgradeProTutorFragment"
    }
}
