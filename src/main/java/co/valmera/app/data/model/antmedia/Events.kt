package co.valmera.app.data.model.antmedia

/**
 * An event a participant sends over the live chat socket (student_events). eventType says what
 * it is (93 hand raised, 98 chat on/off, 102 speaker answer, 106 camera, 108 mic, 154 broadcast,
 * 155 left); event carries its text or code.
 */
class Events(
    var userId: String = "",
    var sessionId: String = "",
    var event: String = "",
    var eventType: Int = 0,
    var isAllowed: Boolean = false,
    var userType: Int = 0,
    var name: String = "",
    var connectionID: String = ""
)
