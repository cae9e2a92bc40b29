package co.valmera.app.ui.tutor.home

import co.valmera.app.ui.base.BaseActivity

class HomeActivity : BaseActivity()
