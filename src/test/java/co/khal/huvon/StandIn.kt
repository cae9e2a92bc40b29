/*
 * A JUnit rule that, before each test, starts StandInServer and then ChatStandIn, which is given
 * that server. After the test it stops them in reverse order.
 */
package co.khal.huvon

import org.junit.rules.ExternalResource
import stubs.chat.ChatStandIn
import stubs.server.StandInServer

/** Starts the stand-in servers for one test (before the app makes its first call) and stops them after. */
class StandIn : ExternalResource() {

    /**
     * Reading it before before() runs throws UninitializedPropertyAccessException.
     */
    lateinit var server: StandInServer
        private set

    /** The live chat's Socket.IO server, beside [server]. */
    lateinit var chat: ChatStandIn
        private set

    override fun before() {
        server = StandInServer.start()
        chat = ChatStandIn.start(server)
    }

    override fun after() {
        chat.stop()
        server.stop()
    }
}
