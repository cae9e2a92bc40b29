/*
 * An injectable view model that has no state or methods.
 */
package app.common.video.templates.list

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class VideoTemplatesListViewModel @Inject constructor() : ViewModel()
