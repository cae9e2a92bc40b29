/*
 * An injectable ViewModel with no state or behaviour of its own.
 */
package app.base

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ApiViewModel @Inject constructor() : ViewModel()
