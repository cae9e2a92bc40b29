package co.valmera.app.ui.tutor.grow.videos

import co.valmera.app.ui.base.BaseActivity

class MyVideosActivity : BaseActivity()
