package co.valmera.app.ui.common.videostore.batchdetail

import co.valmera.app.ui.base.BaseActivity

class OnlineBatchDetailActivity : BaseActivity()
