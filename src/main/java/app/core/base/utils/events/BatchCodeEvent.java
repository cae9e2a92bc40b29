/*
 * Carries one batch code, fixed when the event is created, to whoever handles the event. The code
 * may be null.
 */
package app.core.base.utils.events;

/** Sent on the app event bus (ValmeraApplication.getEventBus()) when a batch's code changes. */
public class BatchCodeEvent {

    private final String batchCode;

    public BatchCodeEvent(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getBatchCode() {
        return batchCode;
    }
}
