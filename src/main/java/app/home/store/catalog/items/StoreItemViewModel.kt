/*
 * Empty view model with no state, built by its @Inject constructor.
 */
package app.home.store.catalog.items

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class StoreItemViewModel @Inject constructor() : ViewModel()
