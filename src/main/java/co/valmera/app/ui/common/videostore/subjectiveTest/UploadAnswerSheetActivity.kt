package co.valmera.app.ui.common.videostore.subjectiveTest

import co.valmera.app.ui.base.BaseActivity

class UploadAnswerSheetActivity : BaseActivity()
