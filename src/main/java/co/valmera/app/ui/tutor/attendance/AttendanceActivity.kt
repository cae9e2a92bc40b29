/*
 * Declares an activity that contributes nothing beyond BaseActivity's own behaviour.
 */
package co.valmera.app.ui.tutor.attendance

import co.valmera.app.ui.base.BaseActivity

class AttendanceActivity : BaseActivity()
