package co.valmera.app.ui.student.cms.report

import co.valmera.app.ui.base.BaseActivity

class TestReportActivity : BaseActivity()
