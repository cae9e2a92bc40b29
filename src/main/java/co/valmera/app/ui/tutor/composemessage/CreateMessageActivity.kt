/*
 * Message composing activity whose body adds nothing to BaseActivity.
 */
package co.valmera.app.ui.tutor.composemessage

import co.valmera.app.ui.base.BaseActivity

class CreateMessageActivity : BaseActivity()
