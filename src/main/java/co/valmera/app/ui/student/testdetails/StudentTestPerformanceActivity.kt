/*
 * Declares an activity adding no behaviour of its own to BaseActivity.
 */
package co.valmera.app.ui.student.testdetails

import co.valmera.app.ui.base.BaseActivity

class StudentTestPerformanceActivity : BaseActivity()
