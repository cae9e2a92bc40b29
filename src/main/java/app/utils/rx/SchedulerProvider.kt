/*
 * Background (io) and main-thread (ui) schedulers, as AppSchedulerProvider supplies them.
 */
package app.utils.rx

import io.reactivex.Scheduler

interface SchedulerProvider {

    fun io(): Scheduler

    fun ui(): Scheduler
}
