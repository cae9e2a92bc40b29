package co.valmera.app.ui.live

import co.valmera.app.ui.base.BaseActivity

class GoLiveActivity : BaseActivity()
