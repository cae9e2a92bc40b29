package co.valmera.app.ui.parent.linkstudent

import co.valmera.app.ui.base.BaseActivity

class SearchStudentActivity : BaseActivity()
