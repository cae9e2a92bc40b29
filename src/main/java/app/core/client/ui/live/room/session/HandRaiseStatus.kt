/*
 * The constant names double as the metadata strings, so renaming a constant breaks the match with
 * the peer metadata.
 */
package app.core.client.ui.live.room.session

/**
 * Where a student's raised hand stands. The name is what a student's peer metadata carries
 * (HmsStudentMetaData.handraiseStatus): requested, accepted, withdrawn (before or after it was
 * accepted), rejected, none, or hand raising turned off.
 */
enum class HandRaiseStatus {
    HR_REQ,
    HR_ACC,
    HR_REQ_WITHDRAW,
    HR_REQ_ACC_WITHDRAW,
    HR_REQ_REJ,
    HR_NONE,
    HANDRAISE_DISABLED
}
