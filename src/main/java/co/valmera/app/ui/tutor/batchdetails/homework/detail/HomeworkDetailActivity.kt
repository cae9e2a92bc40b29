/*
 * Homework detail activity that declares no members of its own.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.detail

import co.valmera.app.ui.base.BaseActivity

class HomeworkDetailActivity : BaseActivity()
