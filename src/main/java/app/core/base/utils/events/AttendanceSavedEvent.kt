package app.core.base.utils.events

/** Sent on the app event bus (ValmeraApplication.getEventBus()) when a batch's attendance is saved. */
class AttendanceSavedEvent
