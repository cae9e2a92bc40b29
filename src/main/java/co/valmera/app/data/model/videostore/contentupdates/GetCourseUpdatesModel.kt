/*
 * Holds a list of ContentBaseModel updates under courseUpdateBaseModel; both may be null. The
 * items are the same type the content pages use.
 */
package co.valmera.app.data.model.videostore.contentupdates

import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * A page of a course's content updates.
 */
class GetCourseUpdatesModel {
    var courseUpdateBaseModel: CourseUpdateBaseModel? = null

    class CourseUpdateBaseModel {
        var contentUpdates: ArrayList<ContentBaseModel>? = null
    }
}
