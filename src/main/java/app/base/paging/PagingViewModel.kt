/*
 * An injectable ViewModel that holds no state and defines no behaviour.
 */
package app.base.paging

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PagingViewModel @Inject constructor() : ViewModel()
