package co.valmera.app.ui.student.batchdetails.homework

import co.valmera.app.ui.base.BaseActivity

class StudentHomeworkDetailActivity : BaseActivity()
