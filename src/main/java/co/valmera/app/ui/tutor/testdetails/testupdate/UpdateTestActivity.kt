/*
 * Declares an activity that takes all of its behaviour from BaseActivity.
 */
package co.valmera.app.ui.tutor.testdetails.testupdate

import co.valmera.app.ui.base.BaseActivity

class UpdateTestActivity : BaseActivity()
