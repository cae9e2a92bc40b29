package stubs.server

import com.google.gson.JsonObject

/** The store's tabs (graph query storeTabs); each tab's query loads its cards. */
fun registerStoreRoutes(server: StandInServer) {
    server.graphQuery("storeTabs") { _, variables ->
        server.userFor(variables.get("token")?.takeIf { it.isJsonPrimitive }?.asString)
        // Sends the whole storeTabs array whatever fields the query selects, unlike a GraphQL
        // server, which returns only the selected ones.
        JsonObject().apply {
            add("data", JsonObject().apply {
                add("withAuth", JsonObject().apply { add("storeTabs", server.array("storeTabs")) })
            })
        }
    }
}
