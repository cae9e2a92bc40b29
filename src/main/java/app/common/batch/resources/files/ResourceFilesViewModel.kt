/*
 * An injectable, empty view model that holds no data.
 */
package app.common.batch.resources.files

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ResourceFilesViewModel @Inject constructor() : ViewModel()
