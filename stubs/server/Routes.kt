package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers every area's endpoints. */
fun registerRoutes(server: StandInServer) {
    registerSessionRoutes(server)
    registerStoreRoutes(server)
    registerStudentRoutes(server)
    registerWelleniaRoutes(server)
    registerDashboardRoutes(server)
    registerAuthRoutes(server)
    registerLiveRoutes(server)
    registerTutorRoutes(server)
    registerCourseRoutes(server)
    registerVideostoreRoutes(server)
    registerVideostoreStoreRoutes(server)
    registerNotificationsRoutes(server)
    registerLiveRecordingsRoutes(server)
}

/** The user whose access token a request carries (header x-access-token, or a graph query's token). */
fun StandInServer.userFor(token: String?): JsonObject {
    if (token.isNullOrEmpty()) throw StandInServer.Failure(401, "Not signed in")
    val session = state.getAsJsonArray("sessions").map { it.asJsonObject }
        .firstOrNull { it.get("accessToken").asString == token }
        ?: throw StandInServer.Failure(401, "Your session has expired", "TOKEN_EXPIRED")
    val userId = session.get("userId").asInt
    return users().first { it.get("id").asInt == userId }
}

fun StandInServer.users(): List<JsonObject> = state.getAsJsonArray("users").map { it.asJsonObject }

fun StandInServer.array(name: String): JsonArray = state.getAsJsonArray(name)

/** Merges the top-level keys of an area's seed file (a JSON object beside seed.json) into the state. */
fun StandInServer.loadSeed(resource: String) {
    val stream = StandInServer::class.java.getResourceAsStream("/$resource") ?: error("$resource is not on the class path")
    val seed = stream.reader(Charsets.UTF_8).use { com.google.gson.JsonParser.parseReader(it).asJsonObject }
    seed.entrySet().forEach { (key, value) -> state.add(key, value) }
}
