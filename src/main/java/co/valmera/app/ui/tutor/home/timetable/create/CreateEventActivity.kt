/*
 * An activity with no body, so all its behaviour comes from BaseActivity.
 */
package co.valmera.app.ui.tutor.home.timetable.create

import co.valmera.app.ui.base.BaseActivity

class CreateEventActivity : BaseActivity()
