package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Live classes: sessions (create, open, start, end), the live-video room's join data and stream
 * URL, the chat categories a user maps to, a chat conversation's participants, and the users a
 * group can add with the batches and courses they can be filtered by.
 */
fun registerLiveRoutes(server: StandInServer) {
    server.loadSeed("seed-live.json")

    fun session(id: String?): JsonObject = server.array("liveSessions").map { it.asJsonObject }
        .firstOrNull { it.get("id").asString == id } ?: throw StandInServer.Failure(404, "No such live session")

    fun existing(session: JsonObject) = JsonObject().apply {
        add("existingData", JsonObject().apply {
            listOf("title", "streamKey", "isTextAnimationEnabled", "isLogoAnimationEnabled", "isLocalLogEnabled", "status")
                .forEach { add(it, session.get(it)) }
        })
    }

    server.route("POST", "v2/live/create/new") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val body = request.bodyObject
        val sessions = server.array("liveSessions")
        val id = (sessions.maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 500) + 1
        val created = JsonObject().apply {
            addProperty("id", id)
            add("title", body.get("title"))
            add("entityId", body.get("entityId"))
            add("type", body.get("type"))
            addProperty("tutorId", user.get("id").asInt)
            addProperty("streamKey", "stream-$id")
            addProperty("status", "CREATED")
            addProperty("isTextAnimationEnabled", 0)
            addProperty("isLogoAnimationEnabled", 0)
            addProperty("isLocalLogEnabled", 0)
            add("students", JsonArray())
        }
        sessions.add(created)
        JsonObject().apply { addProperty("status", "CREATED"); addProperty("liveSessionId", id) }
    }

    server.route("GET", "v2/live/get/existing/{sessionId}") { request ->
        server.userFor(request.header("x-access-token"))
        existing(session(request.pathParams["sessionId"]))
    }

    server.route("POST", "v2/live/create/student") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val live = session(request.bodyObject.get("liveSessionId")?.asString)
        val students = live.getAsJsonArray("students")
        if (live.get("tutorId").asInt != user.get("id").asInt && students.none { it.asInt == user.get("id").asInt }) students.add(user.get("id").asInt)
        existing(live)
    }

    server.route("PUT", "v2/live/start/{sessionId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val live = session(request.pathParams["sessionId"])
        if (live.get("tutorId").asInt != user.get("id").asInt) throw StandInServer.Failure(403, "Only the session's tutor can start it")
        if (live.get("status").asString == "ENDED") throw StandInServer.Failure(400, "This live session has ended")
        request.bodyObject.get("streamKey")?.takeIf { it.isJsonPrimitive && it.asString.isNotEmpty() }?.let { live.add("streamKey", it) }
        live.addProperty("status", "LIVE")
        JsonObject().apply { addProperty("status", "LIVE") }
    }

    server.route("PUT", "v2/live/end/{sessionId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val live = session(request.pathParams["sessionId"])
        if (live.get("tutorId").asInt != user.get("id").asInt) throw StandInServer.Failure(403, "Only the session's tutor can end it")
        live.addProperty("status", "ENDED")
        JsonObject().apply { addProperty("message", "Live session ended") }
    }

    server.route("POST", "v1/100ms/joinSession") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val live = session(request.bodyObject.get("sessionId")?.asString)
        val tutor = live.get("tutorId").asInt == user.get("id").asInt
        if (!tutor && live.get("status").asString == "ENDED") throw StandInServer.Failure(400, "This live session has ended")
        val role = if (tutor) "teacher" else "student"
        JsonObject().apply {
            addProperty("token", "room=${live.get("id").asString};role=$role")
            addProperty("roomId", live.get("id").asString)
        }
    }

    server.route("POST", "v1/100ms/getStreamUrl") { request ->
        server.userFor(request.header("x-access-token"))
        val live = session(request.bodyObject.get("simpleRoomId")?.asString)
        JsonObject().apply { addProperty("streamUrl", "${server.baseUrl}v1/live/hls/${live.get("id").asString}.m3u8") }
    }

    // Chat categories: the top-level ones, or the children of the picked parents (pcIds "[3, 7]").
    server.route("GET", "v2/orgCat/get") { request ->
        server.userFor(request.header("x-access-token"))
        val parents = Regex("\\d+").findAll(request.query["pcIds"] ?: "").map { it.value.toInt() }.toSet()
        val all = server.array("orgCategories").map { it.asJsonObject }
        val shown = if (parents.isEmpty()) all.filter { it.get("parentId").asInt == 0 }
        else all.filter { it.get("parentId").asInt in parents }
        JsonObject().apply {
            add("categoryResponse", JsonObject().apply {
                addProperty("heading", if (parents.isEmpty()) "What are you here for?" else "Pick the ones that fit")
                addProperty("subHeading", "You can change this later")
                add("categories", JsonArray().apply { shown.forEach { add(it) } })
            })
        }
    }

    server.route("POST", "v2/orgCat/map") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val ids = request.bodyObject.getAsJsonArray("categoryIds") ?: throw StandInServer.Failure(400, "categoryIds is missing")
        val mappings = server.array("categoryMappings")
        mappings.removeAll { it.asJsonObject.get("userId").asInt == user.get("id").asInt }
        mappings.add(JsonObject().apply { add("userId", user.get("id")); add("categoryIds", ids) })
        JsonObject().apply {
            addProperty("message", "Saved ${ids.size()} categories")
            add("categoryResponse", JsonObject().apply {
                add("deeplink", JsonObject().apply { addProperty("screen", "SCREEN_STORE") })
            })
        }
    }

    /** A user of the org, signed up or not yet. */
    fun person(id: Int): JsonObject = (server.users() + (server.state.getAsJsonArray("unregisteredUsers")?.map { it.asJsonObject } ?: emptyList()))
        .firstOrNull { it.get("id").asInt == id } ?: throw StandInServer.Failure(404, "No such user")

    fun conversation(id: String?): JsonObject = server.array("conversations").map { it.asJsonObject }
        .firstOrNull { it.get("id").asString == id } ?: throw StandInServer.Failure(404, "No such conversation")

    server.route("GET", "v2/chats/participants/get") { request ->
        server.userFor(request.header("x-access-token"))
        val search = request.query["search"].orEmpty()
        val limit = request.query["limit"]?.toInt() ?: 20
        val offset = request.query["offset"]?.toInt() ?: 0
        val list = conversation(request.query["_conversationId"]).getAsJsonArray("participants").map { it.asJsonObject }
            .filter { it.get("name").asString.contains(search, ignoreCase = true) }
            .drop(offset).take(limit)
        JsonObject().apply {
            add("participantsResponse", JsonObject().apply { add("participantList", JsonArray().apply { list.forEach { add(it) } }) })
        }
    }

    server.route("POST", "v2/chats/permissions/update") { request ->
        server.userFor(request.header("x-access-token"))
        val body = request.bodyObject
        val participant = conversation(body.get("_conversationId")?.asString).getAsJsonArray("participants").map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == body.get("participantId")?.asInt } ?: throw StandInServer.Failure(404, "No such participant")
        participant.add("canReply", body.get("canReply"))
        JsonObject().apply { addProperty("message", "Updated") }
    }

    // action 0 removes the listed participants; any other action adds the users listed.
    server.route("POST", "v2/chats/participants/update") { request ->
        server.userFor(request.header("x-access-token"))
        val body = request.bodyObject
        val participants = conversation(body.get("_conversationId")?.asString).getAsJsonArray("participants")
        val ids = body.getAsJsonArray("participantIdList")?.map { it.asInt } ?: emptyList()
        if (body.get("action")?.asInt == 0) participants.removeAll { it.asJsonObject.get("id").asInt in ids }
        else ids.filter { id -> participants.none { it.asJsonObject.get("id").asInt == id } }.forEach { id ->
            participants.add(JsonObject().apply { addProperty("id", id); add("name", person(id).get("name")); addProperty("canReply", 1) })
        }
        JsonObject().apply { addProperty("message", "Updated") }
    }

    server.route("POST", "v2/chats/conversations/update") { request ->
        server.userFor(request.header("x-access-token"))
        val body = request.bodyObject
        val conversation = conversation(body.get("_conversationId")?.asString)
        body.get("conversationName")?.let { conversation.add("name", it) }
        JsonObject().apply { addProperty("message", "Updated") }
    }

    server.route("POST", "v2/chats/conversations/add") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val body = request.bodyObject
        val conversations = server.array("conversations")
        val id = "conv-${conversations.size() + 1}"
        val members = (listOf(user.get("id").asInt) + (body.getAsJsonArray("participantList")?.map { it.asInt } ?: emptyList())).distinct()
        conversations.add(JsonObject().apply {
            addProperty("id", id)
            add("name", body.get("conversationName"))
            add("type", body.get("conversationType"))
            add("ownerId", user.get("id"))
            add("participants", JsonArray().apply {
                members.forEach { memberId ->
                    add(JsonObject().apply { addProperty("id", memberId); add("name", person(memberId).get("name")); addProperty("canReply", 1) })
                }
            })
        })
        JsonObject().apply { add("conversationDetail", JsonObject().apply { addProperty("conversationId", id) }) }
    }

    // The users a group chat can add: the org's users not in it yet (_idleConversationId), by name and
    // by the batches they study in (batchId "[11,12]"), paged.
    server.route("GET", "v2/chats/users/get") { request ->
        val me = server.userFor(request.header("x-access-token"))
        val members = request.query["_idleConversationId"]?.takeIf { it.isNotEmpty() }
            ?.let { id -> conversation(id).getAsJsonArray("participants").map { it.asJsonObject.get("id").asInt }.toSet() } ?: emptySet()
        val search = request.query["search"].orEmpty()
        val limit = request.query["limit"]?.toInt() ?: 20
        val offset = request.query["offset"]?.toInt() ?: 0
        val unregistered = server.state.getAsJsonArray("unregisteredUsers")?.map { it.asJsonObject } ?: emptyList()
        val batchIds = Regex("\\d+").findAll(request.query["batchId"] ?: "").map { it.value.toInt() }.toSet()
        val studentIds = server.array("batches").map { it.asJsonObject }.filter { it.get("batchId").asInt in batchIds }
            .flatMap { batch -> batch.getAsJsonArray("students").map { it.asJsonObject.get("studentId").asInt } }.toSet()
        val users = (server.users() + unregistered)
            .filter { it.get("orgId").asInt == me.get("orgId").asInt && it.get("id").asInt !in members }
            .filter { it.get("name").asString.contains(search, ignoreCase = true) }
            .filter { batchIds.isEmpty() || it.get("studentId")?.asInt in studentIds }
        JsonObject().apply {
            add("data", JsonObject().apply {
                add("users", JsonArray().apply {
                    users.drop(offset).take(limit).forEach { user ->
                        add(JsonObject().apply { add("id", user.get("id")); add("name", user.get("name")) })
                    }
                })
                addProperty("totalCount", users.size)
                addProperty("recipientAllowed", 1)
            })
        }
    }

    // What the chat users can be filtered by: the tutor's batches (type 1) or the courses (type 2), by name, paged.
    server.route("GET", "v2/chats/filter/get") { request ->
        val me = server.userFor(request.header("x-access-token"))
        val search = request.query["search"].orEmpty()
        val limit = request.query["limit"]?.toInt() ?: 20
        val offset = request.query["offset"]?.toInt() ?: 0
        fun page(type: String, items: List<JsonObject>) = JsonArray().apply {
            if (request.query["type"] == type) items.filter { it.get("name").asString.contains(search, ignoreCase = true) }
                .drop(offset).take(limit).forEach { add(it) }
        }
        val batches = server.array("batches").map { it.asJsonObject }.filter { it.get("ownerId").asInt == me.get("id").asInt }
            .map { batch -> JsonObject().apply { add("batchId", batch.get("batchId")); add("name", batch.get("name")) } }
        val courses = server.array("courses").map { it.asJsonObject }
            .map { course -> JsonObject().apply { add("courseId", course.get("id")); add("name", course.get("name")) } }
        JsonObject().apply {
            add("data", JsonObject().apply {
                add("batchData", JsonObject().apply { add("batchesList", page("1", batches)) })
                add("courseData", JsonObject().apply { add("coursesList", page("2", courses)) })
            })
        }
    }
}
