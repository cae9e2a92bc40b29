/*
 * Manual contact entry activity, declaring no members over BaseActivity.
 */
package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually

import co.valmera.app.ui.base.BaseActivity

class AddContactManuallyActivity : BaseActivity()
