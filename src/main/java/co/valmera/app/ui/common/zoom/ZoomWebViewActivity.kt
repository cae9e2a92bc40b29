package co.valmera.app.ui.common.zoom

import co.valmera.app.ui.base.BaseActivity

class ZoomWebViewActivity : BaseActivity()
