/*
 * An activity whose behaviour comes entirely from BaseActivity.
 */
package co.valmera.app.ui.common.userprofile

import co.valmera.app.ui.base.BaseActivity

class ProfilePictureViewingActivity : BaseActivity()
