package stubs.server

import com.google.gson.JsonObject
import java.util.UUID

/** Sessions: access tokens, their refresh, and the signed-in user's org. */
fun registerSessionRoutes(server: StandInServer) {
    server.route("POST", "users/refreshAccessToken") { request ->
        val refreshToken = request.bodyObject.get("refreshToken")?.takeIf { it.isJsonPrimitive }?.asString
        val session = server.array("sessions").map { it.asJsonObject }
            .firstOrNull { it.get("refreshToken")?.asString == refreshToken }
            ?: throw StandInServer.Failure(401, "Please sign in again")
        val accessToken = UUID.randomUUID().toString()
        session.addProperty("accessToken", accessToken)
        JsonObject().apply {
            add("authToken", JsonObject().apply {
                addProperty("token", accessToken)
                addProperty("tokenExpiryTime", (System.currentTimeMillis() + 86_400_000L).toString())
            })
        }
    }

    server.route("POST", "users/devices") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val devices = user.getAsJsonArray("devices") ?: com.google.gson.JsonArray().also { user.add("devices", it) }
        devices.add(request.bodyObject)
        JsonObject().apply { addProperty("message", "Device registered for ${user.get("name").asString}") }
    }

    server.route("GET", "v2/org/details") { request ->
        val user = server.userFor(request.header("x-access-token"))
        JsonObject().apply {
            add("orgDetailsData", JsonObject().apply { add("organizationDetails", server.orgDetailsFor(user.get("orgId").asInt)) })
        }
    }
}
