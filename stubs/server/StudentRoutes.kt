package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The student screens: the user profile and its tabs (batches, courses, performance, payments,
 * assignments, each filtered by the query), its profile fields (read and saved), the profile
 * picture and file uploads, the student's batches (searched, sorted, paged) and join requests by
 * batch code, leaderboards and test stats, fee EMIs and reminders.
 */
fun registerStudentRoutes(server: StandInServer) {
    server.loadSeed("seed-student.json")

    server.route("GET", "v2/profiles/users/tabs") { request ->
        server.userFor(request.header("x-access-token"))
        val user = server.profileUser(request)
        JsonObject().apply {
            add("tabsResponse", JsonObject().apply {
                add("metaData", JsonObject().apply {
                    addProperty("userId", user.get("id").asInt)
                    add("name", user.get("name"))
                    add("imageUrl", user.get("imageUrl"))
                })
                add("tabs", server.array("profileTabs"))
            })
        }
    }

    server.route("GET", "v2/profiles/users/data") { request ->
        server.userFor(request.header("x-access-token"))
        val userId = server.profileUser(request).get("id").asInt
        when (request.query["tabCategoryId"]?.toIntOrNull()) {
            // the courses tab is the videostore's
            3 -> throw StandInServer.Pass()
            1 -> responseData(server.profileFields(userId).toArray())
            2 -> responseData(JsonArray().apply { server.batchesOf(userId).forEach { add(it) } })
            4 -> JsonObject().apply {
                add("data", JsonObject().apply {
                    add("performanceData", server.filtered("studentTests", userId, request).filter { test ->
                        request.query["subTabId"]?.toIntOrNull()?.let { test.int("subTabId") == it } ?: true
                    }.map { test -> JsonObject().apply { add("studentBatchTest", test) } }.toArray())
                })
            }
            5 -> responseData(server.paymentsOf(userId))
            6 -> responseData(server.filtered("studentAssignments", userId, request).toArray())
            else -> throw StandInServer.Failure(400, "Unknown tab category ${request.query["tabCategoryId"]}")
        }
    }

    // The edited profile fields ({"fields": [{"id", "value"}]}) of the user in the query.
    server.route("POST", "v2/profiles/users/details/update") { request ->
        server.userFor(request.header("x-access-token"))
        val fields = server.profileFields(server.profileUser(request).get("id").asInt)
        request.bodyObject.getAsJsonArray("fields")?.map { it.asJsonObject }?.forEach { change ->
            val field = fields.firstOrNull { it.int("id") == change.int("id") } ?: throw StandInServer.Failure(400, "No such field")
            field.add("value", change.get("value"))
        }
        JsonObject().apply { addProperty("message", "Profile updated") }
    }

    server.route("PATCH", "profiles") { request ->
        val signedIn = server.userFor(request.header("x-access-token"))
        val user = request.query["userId"]?.toIntOrNull()?.let { id -> server.users().firstOrNull { it.get("id").asInt == id } } ?: signedIn
        val url = request.bodyObject.get("imageUrl")?.takeIf { !it.isJsonNull }?.asString
        if (url.isNullOrEmpty()) user.remove("imageUrl") else user.addProperty("imageUrl", url)
        JsonObject().apply { addProperty("message", if (url.isNullOrEmpty()) "Photo removed" else "Photo updated") }
    }

    server.route("POST", "v2/users/getS3SignedUrl") { request ->
        server.userFor(request.header("x-access-token"))
        val name = request.bodyObject.get("fileName")?.asString ?: throw StandInServer.Failure(400, "fileName is required")
        val key = "${System.nanoTime()}-$name"
        JsonObject().apply {
            addProperty("signedUrl", "${server.baseUrl}uploads/$key")
            addProperty("url", "${server.baseUrl}files/$key")
        }
    }

    server.route("PUT", "uploads/{key}") { request ->
        if (!server.state.has("uploads")) server.state.add("uploads", JsonArray())
        // Only the key is kept: the uploaded bytes are dropped, since a body that is not JSON
        // reads as JsonNull, and no signature is checked. A PUT to an S3 presigned URL instead
        // stores the bytes as the object under that key, and S3 refuses it when the signature is
        // missing or expired.
        server.array("uploads").add(request.pathParams["key"])
        JsonObject()
    }

    server.route("GET", "v2/batches/details") { request ->
        val user = server.userFor(request.header("x-access-token"))
        // a tutor's batches are the tutor screens'
        if (user.get("type").asInt == 1) throw StandInServer.Pass()
        val studentId = request.query["studentId"]?.toIntOrNull() ?: user.get("id").asInt
        val search = request.query["search"].orEmpty().lowercase()
        val sorted = server.batchesOf(studentId).filter { it.get("name").asString.lowercase().contains(search) }.let { list ->
            if (request.query["sortBy"] == "batchName") list.sortedBy { it.get("name").asString.lowercase() }
            else list.sortedByDescending { it.get("createdAt").asString }
        }
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val limit = request.query["limit"]?.toIntOrNull() ?: sorted.size
        JsonObject().apply {
            add("totalBatches", JsonObject().apply {
                add("batchList", sorted.drop(offset).take(limit).toArray())
                addProperty("totalBatchesCount", sorted.size)
            })
        }
    }

    server.route("POST", "students/batches/{batchCode}/requests") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val studentId = request.query["studentId"]?.toIntOrNull() ?: user.get("id").asInt
        val code = request.pathParams["batchCode"].orEmpty()
        val batch = server.array("studentBatches").map { it.asJsonObject }.firstOrNull { it.get("batchCode").asString.equals(code, true) }
            ?: throw StandInServer.Failure(404, "No batch has the code $code", "INVALID_BATCH_CODE")
        if (batch.getAsJsonArray("studentIds").any { it.asInt == studentId }) {
            throw StandInServer.Failure(409, "You are already in ${batch.get("name").asString}", "ALREADY_IN_BATCH")
        }
        server.array("batchRequests").add(JsonObject().apply {
            addProperty("batchCode", batch.get("batchCode").asString)
            addProperty("studentId", studentId)
        })
        JsonObject().apply { addProperty("message", "Request sent to join ${batch.get("name").asString}") }
    }

    // Paying an instalment in EMIs opens a lead with the lender; nothing is paid here.
    server.route("POST", "v2/fees/ezCred/lead/create") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val instalmentId = request.bodyObject.int("instalmentId")
        val instalment = server.instalment(user.get("id").asInt) { it.int("id") == instalmentId }
        if (instalment.int("ezEMIActive") != 1) throw StandInServer.Failure(400, "EMIs are not offered for this instalment")
        server.recordIn("ezCredLeads", JsonObject().apply { addProperty("instalmentId", instalmentId); add("userId", user.get("id")) })
        JsonObject().apply { addProperty("message", "Your EMI request was sent") }
    }

    // A tutor reminds the student of an unpaid instalment of a fee record.
    server.route("GET", "fees/record/{recordId}/instalment/{instalmentId}/reminder") { request ->
        server.userFor(request.header("x-access-token"))
        val recordId = request.pathParams["recordId"]?.toIntOrNull()
        val instalmentId = request.pathParams["instalmentId"]?.toIntOrNull()
        val instalment = server.instalment(null) { it.int("userFeeId") == recordId && it.int("id") == instalmentId }
        if (instalment.int("isPaid") == 1) throw StandInServer.Failure(400, "This instalment is paid")
        server.recordIn("feeReminders", JsonObject().apply {
            addProperty("instalmentId", instalmentId)
            addProperty("tutorId", request.query["tutorId"]?.toIntOrNull())
        })
        JsonObject().apply { addProperty("message", "Reminder sent") }
    }

    server.route("GET", "v2/leaderboard/batches/tests/stats/{testId}") { request ->
        server.userFor(request.header("x-access-token"))
        val testId = request.pathParams["testId"]!!.toInt()
        // a batch's test (batchTestId) ranks its batch; otherwise the batches asked for, or all
        val batchTest = request.query["batchTestId"]?.let { id -> server.array("batchTests").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id } }
        val batchIds = batchTest?.let { setOf(it.int("entityId")) }
            ?: request.query["batchIdArray"]?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toSet()
        val results = server.results { it.int("testId") == testId }
        server.leaderboard(request, results.filter { batchIds == null || it.int("batchId") in batchIds }, testId, results)
    }

    server.route("GET", "v2/course/content/leaderboard/{contentId}") { request ->
        server.userFor(request.header("x-access-token"))
        val contentId = request.pathParams["contentId"]!!.toInt()
        val courseId = request.query["courseId"]?.toIntOrNull()
        val results = server.results { it.int("contentId") == contentId && (courseId == null || it.int("courseId") == courseId) }
        server.leaderboard(request, results, results.firstOrNull()?.int("testId"), emptyList())
    }

    server.route("GET", "v2/course/content/testStats/{courseId}/{testId}/{contentId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val userId = request.query["studentId"]?.toIntOrNull() ?: user.get("id").asInt
        val contentId = request.pathParams["contentId"]!!.toInt()
        val testId = request.pathParams["testId"]!!.toIntOrNull()
        val results = server.results { it.int("contentId") == contentId && (testId == null || it.int("testId") == testId) }
            .sortedByDescending { it.get("score").asDouble }
        val mine = results.firstOrNull { it.int("userId") == userId }
            ?: throw StandInServer.Failure(404, "No result of this test for you yet", "NO_TEST_RESULT")
        JsonObject().apply {
            add("studentTestStats", JsonObject().apply {
                add("marksObtained", mine.get("score"))
                add("totalMarks", mine.get("totalMarks"))
                addProperty("rank", results.indexOf(mine) + 1)
                addProperty("totalStudents", results.size)
                add("correct", mine.get("correct"))
                add("incorrect", mine.get("incorrect"))
                add("unattempted", mine.get("unattempted"))
            })
        }
    }
}

private fun JsonObject.int(name: String): Int? = get(name)?.takeIf { !it.isJsonNull }?.asInt

private fun List<JsonElement>.toArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it) } }

private fun responseData(value: JsonElement) = JsonObject().apply { add("data", JsonObject().apply { add("responseData", value) }) }

/** The user whose profile a request asks for (query userId). */
private fun StandInServer.profileUser(request: StandInServer.Request): JsonObject {
    val userId = request.query["userId"]?.toIntOrNull() ?: throw StandInServer.Failure(400, "userId is required")
    return users().firstOrNull { it.get("id").asInt == userId } ?: throw StandInServer.Failure(404, "No user $userId")
}

private fun StandInServer.profileFields(userId: Int): List<JsonObject> =
    array("profileFields").map { it.asJsonObject }.filter { it.int("userId") == userId }

private fun StandInServer.batchesOf(userId: Int): List<JsonObject> =
    array("studentBatches").map { it.asJsonObject }.filter { batch -> batch.getAsJsonArray("studentIds").any { it.asInt == userId } }
        .map { batch -> batch.deepCopy().apply { remove("studentIds") } }


/** The user's rows of a list, narrowed by the query's filters (batchIdColl, courses, testType, startDate, endDate). */
private fun StandInServer.filtered(list: String, userId: Int, request: StandInServer.Request): List<JsonObject> {
    fun ids(name: String) = request.query[name]?.takeIf { it.isNotBlank() }?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toSet()
    val batches = ids("batchIdColl")
    val courses = ids("courses")
    val types = ids("testType")
    val start = request.query["startDate"]?.takeIf { it.isNotBlank() }
    val end = request.query["endDate"]?.takeIf { it.isNotBlank() }
    return array(list).map { it.asJsonObject }.filter { row ->
        val date = row.get("date")?.asString ?: row.get("dueDate")?.asString ?: ""
        row.int("userId") == userId &&
            (batches == null || row.int("batchId") in batches) &&
            (courses == null || row.int("courseId") in courses) &&
            (types == null || row.int("testType") in types) &&
            (start == null || date >= start) && (end == null || date <= end)
    }
}

private fun StandInServer.paymentsOf(userId: Int): JsonObject {
    val record = array("studentPayments").map { it.asJsonObject }.firstOrNull { it.int("userId") == userId }
    val instalments = record?.getAsJsonArray("instalments")?.map { it.asJsonObject }.orEmpty()
    val user = users().first { it.get("id").asInt == userId }
    fun group(status: String) = instalments.filter { it.get("status").asString == status }.map { instalment ->
        instalment.deepCopy().apply {
            remove("status")
            add("student", JsonObject().apply { addProperty("id", userId); add("name", user.get("name")) })
        }
    }.toArray()
    return JsonObject().apply {
        add("summary", record?.get("summary"))
        add("instalmentData", JsonObject().apply {
            add("dueInstalments", group("due"))
            add("upcomingInstalments", group("upcoming"))
            add("paidInstalments", group("paid"))
        })
    }
}

/** The instalment of [userId]'s fee records (anyone's when null) that passes [test]. */
private fun StandInServer.instalment(userId: Int?, test: (JsonObject) -> Boolean): JsonObject =
    array("studentPayments").map { it.asJsonObject }.filter { userId == null || it.int("userId") == userId }
        .flatMap { record -> record.getAsJsonArray("instalments").map { it.asJsonObject } }.firstOrNull(test)
        ?: throw StandInServer.Failure(404, "No such instalment")

private fun StandInServer.recordIn(list: String, row: JsonObject) {
    if (!state.has(list)) state.add(list, JsonArray())
    array(list).add(row)
}

private fun StandInServer.results(filter: (JsonObject) -> Boolean): List<JsonObject> =
    array("testResults").map { it.asJsonObject }.filter(filter)

/** A page (limit, offset) of the rows ranked by score, the test's title and the batches [all] spans. */
private fun StandInServer.leaderboard(request: StandInServer.Request, rows: List<JsonObject>, testId: Int?, all: List<JsonObject>): JsonObject {
    val ranked = rows.sortedByDescending { it.get("score").asDouble }
    val offset = request.query["offset"]?.toIntOrNull() ?: 0
    val limit = request.query["limit"]?.toIntOrNull() ?: ranked.size
    val batchNames = array("studentBatches").map { it.asJsonObject }.associate { it.get("batchId").asInt to it.get("name").asString }
    return JsonObject().apply {
        add("data", JsonObject().apply {
            addProperty("title", testId?.let { state.getAsJsonObject("testTitles").get(it.toString())?.asString })
            addProperty("totalCount", ranked.size)
            add("leaderboard", ranked.drop(offset).take(limit).mapIndexed { i, row ->
                JsonObject().apply {
                    addProperty("rank", offset + i + 1)
                    add("name", row.get("name"))
                    add("score", row.get("score"))
                }
            }.toArray())
            add("batches", all.mapNotNull { it.int("batchId") }.distinct().sorted().map { id ->
                JsonObject().apply { addProperty("id", id); addProperty("name", batchNames[id] ?: "Batch $id") }
            }.toArray())
        })
    }
}
