package co.valmera.app.data.model.hms

/**
 * The metadata a student's peer carries in the live SDK: its hand-raise status (a HandRaiseStatus
 * name).
 */
class HmsStudentMetaData(var handraiseStatus: String? = null)
