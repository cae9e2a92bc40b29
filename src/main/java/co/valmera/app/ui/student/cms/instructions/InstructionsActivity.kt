package co.valmera.app.ui.student.cms.instructions

import co.valmera.app.ui.base.BaseActivity

class InstructionsActivity : BaseActivity()
