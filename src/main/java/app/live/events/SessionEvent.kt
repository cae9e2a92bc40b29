/*
 * Wraps SessionDetails in a LiveEvent. The property is a var, so receivers can replace it.
 */
package app.live.events

import co.valmera.app.data.model.antmedia.SessionDetails

class SessionEvent(var sessionDetails: SessionDetails) : LiveEvent() {

}
