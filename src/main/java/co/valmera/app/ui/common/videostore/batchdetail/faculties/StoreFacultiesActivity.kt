package co.valmera.app.ui.common.videostore.batchdetail.faculties

import co.valmera.app.ui.base.BaseActivity

class StoreFacultiesActivity : BaseActivity()
