/*
 * Homework editing activity with an empty body over BaseActivity.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update

import co.valmera.app.ui.base.BaseActivity

class EditHomeworkActivity : BaseActivity()
