/*
 * Declares an activity with no members beyond those BaseActivity provides.
 */
package co.valmera.app.ui.student.payfee

import co.valmera.app.ui.base.BaseActivity

class PayFeeActivity : BaseActivity()
