package app.live.events

/**
 * The number of people in the session changed; userId is the one who left (0 for a join).
 */
class ViewerCountEvent(val userId: Int, val count: Int) : LiveEvent()
