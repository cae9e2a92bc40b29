package app.utils.events

/** Posted on the app's event bus when the student's batches should be loaded again (e.g. a join was accepted). */
class RefreshEvent
