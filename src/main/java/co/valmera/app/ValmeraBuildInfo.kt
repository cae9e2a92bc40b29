/*
 * Reads the backend and socket addresses from JVM system properties on every access, with
 * fallbacks, so a property changed at run time takes effect at the next read.
 */
package co.valmera.app

class ValmeraBuildInfo {

    /**
     * With only valmera.baseUrl set, socketUrl follows it too.
     */
    companion object {
        /**
         * The backend's base URL: the setting `valmera.baseUrl` (a system property), which the
         * start command and the tests point at the stand-in server on this machine.
         */
        @JvmStatic
        val baseUrl: String
            get() = System.getProperty("valmera.baseUrl") ?: "http://localhost:8080/"

        /**
         * The live chat's Socket.IO server: the setting `valmera.socketUrl`, which the chat
         * stand-in sets when it starts; without it, the backend's own address.
         */
        @JvmStatic
        val socketUrl: String
            get() = System.getProperty("valmera.socketUrl") ?: baseUrl
    }
}
