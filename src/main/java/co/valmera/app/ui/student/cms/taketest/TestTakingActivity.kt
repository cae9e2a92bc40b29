package co.valmera.app.ui.student.cms.taketest

import co.valmera.app.ui.base.BaseActivity

class TestTakingActivity : BaseActivity()
