/*
 * Stateless, empty view model that Dagger creates through its injectable constructor.
 */
package app.home.main.schedule

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ScheduleViewModel @Inject constructor() : ViewModel()
