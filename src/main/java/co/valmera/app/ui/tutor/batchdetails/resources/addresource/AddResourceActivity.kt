package co.valmera.app.ui.tutor.batchdetails.resources.addresource

import co.valmera.app.ui.base.BaseActivity

class AddResourceActivity : BaseActivity()
