package co.valmera.app.ui.common.offline.player

import co.valmera.app.ui.base.BaseActivity

class OnlineExoPlayerActivity : BaseActivity()
