/*
 * Activity for requested students, declaring nothing beyond BaseActivity's behaviour.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import co.valmera.app.ui.base.BaseActivity

class RequestedStudentsActivity : BaseActivity()
