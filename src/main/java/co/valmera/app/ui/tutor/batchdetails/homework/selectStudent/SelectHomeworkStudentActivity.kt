/*
 * Activity for choosing homework students, adding nothing to BaseActivity.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.selectStudent

import co.valmera.app.ui.base.BaseActivity

class SelectHomeworkStudentActivity : BaseActivity()
