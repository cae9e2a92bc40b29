package co.valmera.app.ui.tutor.createtest.assignTest

import co.valmera.app.ui.base.BaseActivity

class AssignTestToStudentsActivity : BaseActivity()
