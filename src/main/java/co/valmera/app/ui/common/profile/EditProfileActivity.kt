/*
 * Declares EditProfileActivity, a BaseActivity with no members of its own.
 */
package co.valmera.app.ui.common.profile

import co.valmera.app.ui.base.BaseActivity

class EditProfileActivity : BaseActivity()
