package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import co.valmera.app.ui.base.BaseActivity

class PlayVideoActivity : BaseActivity()
