/*
 * An injectable view model that keeps no state or methods.
 */
package app.common.resource.detail

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ResourceDetailViewModel @Inject constructor() : ViewModel()
