/*
 * An injectable view model holding no state or logic.
 */
package app.common.sync

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SyncViewModel @Inject constructor() : ViewModel()
