/*
 * Reports which tab of a schedule card was picked, by position and item.
 */
package app.wellenia.presenter

import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel

/** Taps on the schedule card's tabs. */
interface ScheduleListener {

    fun onScheduleTabSelected(pos: Int, item: YourScheduleCardsDataModel)
}
