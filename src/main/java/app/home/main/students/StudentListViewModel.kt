/*
 * Empty view model with no state, built by its @Inject constructor.
 */
package app.home.main.students

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class StudentListViewModel @Inject constructor() : ViewModel()
