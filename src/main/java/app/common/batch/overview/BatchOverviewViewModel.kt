/*
 * An injectable view model with no state and no methods.
 */
package app.common.batch.overview

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class BatchOverviewViewModel @Inject constructor() : ViewModel()
