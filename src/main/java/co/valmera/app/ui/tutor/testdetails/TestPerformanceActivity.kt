/*
 * Declares an activity that adds nothing to what BaseActivity gives.
 */
package co.valmera.app.ui.tutor.testdetails

import co.valmera.app.ui.base.BaseActivity

class TestPerformanceActivity : BaseActivity()
