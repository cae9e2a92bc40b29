/*
 * Declares an activity that adds nothing beyond what BaseActivity provides.
 */
package co.valmera.app.ui.common.creditmanagement

import co.valmera.app.ui.base.BaseActivity

class CreditManagementActivity : BaseActivity()
