package co.valmera.app.ui.tutor.batchTimings

import co.valmera.app.ui.base.BaseActivity

class BatchTimingActivity : BaseActivity()
