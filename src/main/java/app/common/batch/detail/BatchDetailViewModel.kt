/*
 * An injectable view model that holds no state or methods.
 */
package app.common.batch.detail

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class BatchDetailViewModel @Inject constructor() : ViewModel()
