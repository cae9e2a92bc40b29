/*
 * Declares an activity that adds nothing beyond what BaseActivity provides.
 */
package co.valmera.app.ui.common.chatV2.createBroadcast

import co.valmera.app.ui.base.BaseActivity

class CreateBroadcastActivity : BaseActivity()
