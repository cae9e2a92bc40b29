package co.valmera.app.ui.common.notifications.landing

import co.valmera.app.ui.base.BaseActivity

class LandingActivity : BaseActivity()
