package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Stands for the backend's live recordings of a batch or course: the paged, searchable list (with
 * the batch's student count and whether the org has live minutes left), a recording's details, and
 * its delete.
 */
fun registerLiveRecordingsRoutes(server: StandInServer) {
    server.loadSeed("seed-live-recordings.json")

    fun recordings() = server.array("liveRecordings").map { it.asJsonObject }

    fun minutesLeft(): Int = server.state.getAsJsonObject("liveRecharge")?.get("availableMinutes")?.asInt ?: 0

    server.route("GET", "v2/live/classes/list/videos") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val type = request.query["type"]?.toIntOrNull()
        val entityId = request.query["entityId"]?.toIntOrNull()
        val search = request.query["search"].orEmpty()
        // a batch's tests (seed-tutor.json) are listed beside its recordings
        val tests = if (type == 1) server.array("batchTests").map { it.asJsonObject } else emptyList()
        val matching = (recordings().filter { it.get("type").asInt == type } + tests).filter {
            it.get("entityId").asInt == entityId && it.get("name").asString.contains(search, ignoreCase = true)
        }.sortedByDescending { it.get("createdAt").asLong }
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val limit = request.query["limit"]?.toIntOrNull() ?: 20
        val batch = server.array("batches").map { it.asJsonObject }
            .firstOrNull { type == 1 && it.get("batchId").asInt == entityId }
        val minutes = minutesLeft()
        JsonObject().apply {
            add("data", JsonObject().apply {
                addProperty("totalCount", matching.size)
                addProperty("totalStudents", batch?.getAsJsonArray("students")?.size() ?: 0)
                addProperty("canGoLive", if (batch?.get("ownerId")?.asInt == user.get("id").asInt) 1 else 0)
                addProperty("isLiveEnabled", if (minutes > 0) 1 else 0)
                add("creditsMessage", JsonObject().apply { addProperty("message", "$minutes live minutes left") })
                add("liveCard", JsonObject().apply {
                    addProperty("isLiveClassEligible", if (minutes > 0) 1 else 0)
                    addProperty("title", "Live minutes")
                    addProperty("description", "$minutes live minutes left")
                    add("cta", JsonObject().apply {
                        addProperty("text", "Buy live minutes")
                        add("deeplink", JsonObject().apply { addProperty("screen", "SMS_RECHARGE"); addProperty("paramOne", "LIVE") })
                    })
                })
                add("list", JsonArray().apply { matching.drop(offset).take(limit).forEach { add(it.deepCopy()) } })
            })
        }
    }

    server.route("GET", "v2/course/live/videos") { request ->
        server.userFor(request.header("x-access-token"))
        val recording = recordings().firstOrNull { it.get("id").asString == request.query["sessionId"] }
            ?: throw StandInServer.Failure(404, "No such live class")
        val students = server.array("batches").map { it.asJsonObject }
            .firstOrNull { it.get("batchId").asInt == recording.get("entityId").asInt }?.getAsJsonArray("students")?.size() ?: 0
        JsonObject().apply {
            add("data", JsonObject().apply {
                add("classTitle", recording.get("name"))
                addProperty("studentsEnrolledMessage", "$students students enrolled")
                addProperty("date", recording.get("createdAt").asLong.toString())
                add("liveInfo", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("title", "Duration")
                        addProperty("value", "${recording.get("durationInMiliSecond").asLong / 60000} min")
                    })
                })
            })
        }
    }

    server.route("DELETE", "v2/live/video/delete/{id}") { request ->
        server.userFor(request.header("x-access-token"))
        val removed = server.array("liveRecordings").removeAll { it.asJsonObject.get("id").asString == request.pathParams["id"] }
        if (!removed) throw StandInServer.Failure(404, "No such live class")
        JsonObject().apply { addProperty("message", "Live class deleted") }
    }
}
