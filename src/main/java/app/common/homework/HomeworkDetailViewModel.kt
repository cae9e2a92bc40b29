/*
 * An injectable view model with nothing in it yet.
 */
package app.common.homework

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class HomeworkDetailViewModel @Inject constructor() : ViewModel()
