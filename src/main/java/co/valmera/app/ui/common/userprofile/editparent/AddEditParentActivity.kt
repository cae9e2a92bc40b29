/*
 * Adds nothing to BaseActivity, so only the base's behaviour applies.
 */
package co.valmera.app.ui.common.userprofile.editparent

import co.valmera.app.ui.base.BaseActivity

class AddEditParentActivity : BaseActivity()
