package co.valmera.app.ui.common.checkUser

import co.valmera.app.ui.base.BaseActivity

class CheckUserActivity : BaseActivity()
