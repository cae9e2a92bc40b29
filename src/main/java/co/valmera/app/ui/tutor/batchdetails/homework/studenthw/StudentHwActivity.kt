/*
 * A student's homework activity type, empty beyond its BaseActivity base.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.studenthw

import co.valmera.app.ui.base.BaseActivity

class StudentHwActivity : BaseActivity()
