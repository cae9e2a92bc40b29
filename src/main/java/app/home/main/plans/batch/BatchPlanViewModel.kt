/*
 * Stateless, empty view model that Dagger creates through its injectable constructor.
 */
package app.home.main.plans.batch

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class BatchPlanViewModel @Inject constructor() : ViewModel()
