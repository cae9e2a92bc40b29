/*
 * Declares an activity that inherits everything from BaseActivity and adds nothing.
 */
package co.valmera.app.ui.student.peerchallenge

import co.valmera.app.ui.base.BaseActivity

class PeerChallengeWebViewActivity : BaseActivity()
