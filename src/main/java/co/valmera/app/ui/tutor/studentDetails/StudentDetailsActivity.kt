/*
 * Declares an activity that takes all of its behaviour from BaseActivity.
 */
package co.valmera.app.ui.tutor.studentDetails

import co.valmera.app.ui.base.BaseActivity

class StudentDetailsActivity : BaseActivity()
