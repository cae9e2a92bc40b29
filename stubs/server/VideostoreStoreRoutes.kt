/*
 * Loads the store seed and, when cardData holds home notices, appends the store notice to them. It
 * then serves routes over the seeded arrays, and each route except the survey page passes the
 * access-token header to userFor. A course's faculties come from its courseFaculties links,
 * filtered by name and paged; the recommended ones are all unlinked faculties and are not paged.
 * PUT adds a link only when absent (status 1) or removes it (status 0). Accepting moves every
 * pending update of the course into courseContent.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A course's management as its tutor meets it: its faculties (paged and searched, with the faculties
 * not yet on it recommended; added and removed), its content updates (paged; accepting takes them in),
 * and the survey pages the store's survey opens (r/{hash}). Seed: seed-videostore-store.json.
 */
fun registerVideostoreStoreRoutes(server: StandInServer) {
    server.loadSeed("seed-videostore-store.json")
    // the store's own entry among the home notices
    server.state.getAsJsonObject("cardData")?.getAsJsonObject("home_notices")?.getAsJsonArray("items")
        ?.add(server.state.get("storeNotice"))

    fun courseId(request: StandInServer.Request) = request.pathParams.getValue("courseId").toIntOrNull()
        ?: throw StandInServer.Failure(404, "No such course")
    fun faculty(id: Int?) = server.array("faculties").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
    fun courseFaculties(courseId: Int) = server.array("courseFaculties").map { it.asJsonObject }.filter { it.get("courseId").asInt == courseId }

    server.route("GET", "v2/course/coowner/{courseId}") { request ->
        server.userFor(request.header("x-access-token"))
        val course = courseId(request)
        val search = request.query["search"]?.takeIf { it.isNotBlank() }
        val limit = request.query["limit"]?.toIntOrNull() ?: 20
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val onCourse = courseFaculties(course).mapNotNull { faculty(it.get("facultyId").asInt) }
            .filter { search == null || it.get("name").asString.contains(search, ignoreCase = true) }
        val onIds = courseFaculties(course).map { it.get("facultyId").asInt }.toSet()
        JsonObject().apply {
            add("faculties", JsonArray().apply { onCourse.drop(offset).take(limit).forEach { add(it) } })
            add("recommendedFaculties", JsonArray().apply {
                server.array("faculties").map { it.asJsonObject }.filter { it.get("id").asInt !in onIds }.forEach { add(it) }
            })
        }
    }

    server.route("PUT", "v2/course/coowner/{courseId}") { request ->
        server.userFor(request.header("x-access-token"))
        val course = courseId(request)
        val facultyId = request.bodyObject.get("facultyId")?.takeIf { !it.isJsonNull }?.asInt
        val added = faculty(facultyId) ?: throw StandInServer.Failure(400, "No such faculty")
        val links = server.array("courseFaculties")
        val existing = links.firstOrNull { it.asJsonObject.get("courseId").asInt == course && it.asJsonObject.get("facultyId").asInt == facultyId }
        val message = when (request.bodyObject.get("status")?.asInt) {
            1 -> {
                if (existing == null) links.add(JsonObject().apply { addProperty("courseId", course); addProperty("facultyId", facultyId) })
                "${added.get("name").asString} added"
            }
            0 -> {
                if (existing != null) links.remove(existing)
                "${added.get("name").asString} removed"
            }
            else -> throw StandInServer.Failure(400, "status must be 0 or 1")
        }
        JsonObject().apply { addProperty("message", message) }
    }

    server.route("GET", "v2/course/content/updates/get/{courseId}") { request ->
        server.userFor(request.header("x-access-token"))
        val course = courseId(request)
        val limit = request.query["limit"]?.toIntOrNull() ?: 20
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val updates = server.array("courseContentUpdates").map { it.asJsonObject }.filter { it.get("courseId").asInt == course }
        JsonObject().apply {
            add("courseUpdateBaseModel", JsonObject().apply {
                add("contentUpdates", JsonArray().apply { updates.drop(offset).take(limit).forEach { add(it) } })
            })
        }
    }

    server.route("POST", "v2/course/content/updates/accept/{courseId}") { request ->
        server.userFor(request.header("x-access-token"))
        val course = courseId(request)
        val updates = server.array("courseContentUpdates")
        val accepted = updates.filter { it.asJsonObject.get("courseId").asInt == course }
        accepted.forEach { updates.remove(it) }
        server.array("courseContent").apply { accepted.forEach { add(it) } }
        JsonObject().apply { addProperty("message", "Content updates accepted") }
    }

    // a survey's page, as the survey SDK fetches it
    server.route("GET", "r/{hash}") { request ->
        val survey = server.array("surveys").map { it.asJsonObject }.firstOrNull { it.get("hash").asString == request.pathParams["hash"] }
            ?: throw StandInServer.Failure(404, "No such survey")
        JsonObject().apply {
            add("survey_status", JsonObject().apply { add("collector_closed", survey.get("closed")) })
            add("html", survey.get("html"))
        }
    }
}
