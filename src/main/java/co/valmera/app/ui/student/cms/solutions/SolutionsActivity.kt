package co.valmera.app.ui.student.cms.solutions

import co.valmera.app.ui.base.BaseActivity

class SolutionsActivity : BaseActivity()
