package co.khal.huvon

import org.junit.rules.ExternalResource
import stubs.server.StandInServer

/** Starts the stand-in server for one test (before the app makes its first call) and stops it after. */
class StandIn : ExternalResource() {

    lateinit var server: StandInServer
        private set

    override fun before() {
        server = StandInServer.start()
    }

    override fun after() {
        server.stop()
    }
}
