/*
 * Declares an activity that adds nothing of its own to what BaseActivity provides.
 */
package co.valmera.app.ui.common.videostore.editCourse.subcategorySelection

import co.valmera.app.ui.base.BaseActivity

class MultiItemSelectActivity : BaseActivity()
