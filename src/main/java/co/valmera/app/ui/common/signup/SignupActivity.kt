/*
 * Another activity that adds nothing of its own to what BaseActivity provides.
 */
package co.valmera.app.ui.common.signup

import co.valmera.app.ui.base.BaseActivity

class SignupActivity : BaseActivity()
