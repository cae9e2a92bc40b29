package co.valmera.app.ui.parent.home

import co.valmera.app.ui.base.BaseActivity

class ParentHomeActivity : BaseActivity()
