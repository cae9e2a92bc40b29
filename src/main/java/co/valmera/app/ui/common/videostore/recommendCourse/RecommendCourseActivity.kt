/*
 * Declares an activity that adds no members or overrides to BaseActivity.
 */
package co.valmera.app.ui.common.videostore.recommendCourse

import co.valmera.app.ui.base.BaseActivity

class RecommendCourseActivity : BaseActivity()
