/*
 * Hosts a fragment that was built elsewhere and handed over through a static field on
 * ValmeraApplication. The fragment sits inside a plain container created in code, and the screen
 * closes at once when no fragment was left there.
 */
package co.valmera.app.ui.common.surveymonkey

import android.os.Bundle
import android.widget.FrameLayout
import co.khal.huvon.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity

/**
 * Shows the survey page that the opening screen prepared in ValmeraApplication.surveyFeedbackFragment
 * (extras PARAM_SURVEY_MONKEY_HASH and PARAM_SURVEY_MONKEY_SCREEN name it); with none, it closes.
 */
class SMSurveyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is given R.id.content_container so the fragment transaction below has a
        // view to target.
        setContentView(FrameLayout(this).apply { id = R.id.content_container })
        val page = ValmeraApplication.surveyFeedbackFragment
        if (page == null) {
            finish()
            return
        }
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would duplicate it. commitNow applies the add
        // immediately rather than queueing it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.content_container, page).commitNow()
    }
}
