/*
 * A single callback taking the picked MyBottomSheetDTO and the nullable tag the sheet carried.
 */
package app.ui.common.bottomsheet

import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** An option picked in a BottomSheetHelper sheet, with the tag the sheet was shown under. */
interface BottomSheetClickListener {

    fun onBottomSheetItemClick(item: MyBottomSheetDTO, tag: String?)
}
