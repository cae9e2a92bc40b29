/*
 * Holds one list of Timing entries, which stays null until it is assigned rather than starting
 * empty.
 */
package co.valmera.app.data.model.batch.batchtiming

import co.valmera.app.data.model.batch.overview.Timing

/** The classes of a batch on one weekday (GET v2/batch/class/). */
class BatchTimingModel {
    var timings: ArrayList<Timing>? = null
}
