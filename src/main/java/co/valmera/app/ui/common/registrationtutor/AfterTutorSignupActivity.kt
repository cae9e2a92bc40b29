/*
 * Declares AfterTutorSignupActivity, a BaseActivity with no members of its own.
 */
package co.valmera.app.ui.common.registrationtutor

import co.valmera.app.ui.base.BaseActivity

class AfterTutorSignupActivity : BaseActivity()
