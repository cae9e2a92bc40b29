/*
 * A BaseActivity subclass that adds no layout or behaviour of its own.
 */
package co.valmera.app.ui.common.liveClasses

import co.valmera.app.ui.base.BaseActivity

class AgoraLiveClassesActivity : BaseActivity()
