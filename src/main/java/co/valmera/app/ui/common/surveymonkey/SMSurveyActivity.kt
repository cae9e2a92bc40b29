package co.valmera.app.ui.common.surveymonkey

import co.valmera.app.ui.base.BaseActivity

class SMSurveyActivity : BaseActivity()
