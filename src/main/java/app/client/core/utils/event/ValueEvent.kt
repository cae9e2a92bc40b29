package app.client.core.utils.event

/**
 * A one-off result for an observer: whether the call answered, and what it answered.
 */
class ValueEvent<T>(val isSuccess: Boolean, val value: T?)
