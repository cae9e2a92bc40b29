/*
 * Holds a course name and its batches. Each batch names its course, subject and tutor and counts
 * its resources.
 */
package co.valmera.app.data.model.videostore.course

/**
 * A course's details.
 */
class CourseDetailModel {
    var name: String? = null
    var batches: ArrayList<CourseDetailBatchModel>? = null

    /**
     * A batch of the course: its names, its tutor and how many resources it has.
     */
    class CourseDetailBatchModel {
        var name: String? = null
        var course: String? = null
        var subject: String? = null
        var tutor: Tutor? = null
        var resources: Resources? = null
    }

    class Tutor {
        var name: String? = null
    }

    class Resources {
        /**
         * The three counts default to zero, but the resources object holding them may itself be
         * null on a batch.
         */
        var videos: Int = 0
        var files: Int = 0
        var tests: Int = 0
    }
}
