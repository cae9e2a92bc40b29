/*
 * Activity type for adding students, empty apart from BaseActivity.
 */
package co.valmera.app.ui.tutor.batchdetails.students.addstudent

import co.valmera.app.ui.base.BaseActivity

class AddStudentsActivity : BaseActivity()
