/*
 * Serves tutor batch, timetable, homework, study-material and contact requests from in-memory JSON
 * arrays loaded from the seed, changing those arrays in place. Each handler first resolves the
 * caller from the x-access-token header, and changes to a batch go through ownedBatch, which
 * throws a 403 Failure unless the caller is the batch owner. Lists are filtered, sorted and then
 * paged with offset and limit. A student contact whose number matches a parent is kept in the
 * batch's heldContacts until the parentToStudent route confirms it by name. Deleting a folder also
 * deletes the videos whose parentFolderId points at it.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The tutor's batches and what they hold: study material (folders and videos, a batch's and the
 * free ones; study folders), tags, the timetable, homework, and students, faculty, parents and
 * caretakers added from contacts. Seeded from seed-tutor.json.
 */
fun registerTutorRoutes(server: StandInServer) {
    server.loadSeed("seed-tutor.json")
    registerBatchRoutes(server)
    registerTimetableRoutes(server)
    registerHomeworkRoutes(server)
    registerResourceRoutes(server)
    registerContactRoutes(server)
}

private fun StandInServer.batches(): List<JsonObject> = array("batches").map { it.asJsonObject }

/** A batch by its code or its id (path slots carry either). */
private fun StandInServer.batch(idOrCode: String?): JsonObject =
    batches().firstOrNull { it.get("batchCode").asString == idOrCode || it.get("batchId").asString == idOrCode }
        ?: throw StandInServer.Failure(404, "No such batch")

/** The batch, if the user owns it (only its owner changes it). */
private fun StandInServer.ownedBatch(user: JsonObject, idOrCode: String?): JsonObject =
    batch(idOrCode).also {
        if (it.get("ownerId").asInt != user.get("id").asInt) throw StandInServer.Failure(403, "Only the batch owner can do this")
    }

private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

private fun JsonObject.int(name: String): Int? = get(name)?.takeIf { it.isJsonPrimitive }?.asInt

private fun StandInServer.nextId(list: String): Int = (array(list).maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 0) + 1

private fun JsonArray.removeWhere(test: (JsonObject) -> Boolean): Int {
    val gone = filter { test(it.asJsonObject) }
    gone.forEach { remove(it) }
    return gone.size
}

private fun jsonArray(items: List<JsonElement>): JsonArray = JsonArray().apply { items.forEach { add(it) } }

private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

private fun ids(body: JsonObject, name: String): Set<Int> = body.getAsJsonArray(name)?.map { it.asInt }?.toSet() ?: emptySet()

private fun registerBatchRoutes(server: StandInServer) {
    // The user's batches: a tutor's own, a student's joined; search by name, newest first or by name.
    server.route("GET", "v2/batches/details") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val studentId = request.query["studentId"]?.toIntOrNull() ?: user.int("studentId")
        val search = request.query["search"].orEmpty()
        var mine = server.batches().filter { batch ->
            batch.get("ownerId").asInt == user.get("id").asInt ||
                batch.getAsJsonArray("students").any { it.asJsonObject.int("studentId") == studentId }
        }.filter { it.get("name").asString.contains(search, ignoreCase = true) }
        mine = if (request.query["sortBy"] == "batchName") mine.sortedBy { it.get("name").asString }
        else mine.sortedByDescending { it.get("createdAt").asLong }
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val limit = request.query["limit"]?.toIntOrNull() ?: 30
        val page = mine.drop(offset).take(limit).map { batch ->
            val students = batch.getAsJsonArray("students")
            JsonObject().apply {
                listOf("batchId", "batchCode", "name", "ownerId", "ownerName", "labelDesc", "courseId").forEach { add(it, batch.get(it)) }
                add("students", jsonArray(students.take(3)))
                addProperty("currentStudentsCount", students.size())
            }
        }
        JsonObject().apply {
            add("totalBatches", JsonObject().apply {
                add("batchList", jsonArray(page))
                addProperty("totalBatchesCount", mine.size)
            })
        }
    }

    // Students added from contacts: a number already in the batch is refused and reported back; a
    // parent's number is held back until the tutor confirms it from the error sheet.
    server.route("POST", "batches/{batchCode}/students") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.ownedBatch(user, request.pathParams["batchCode"])
        val students = batch.getAsJsonArray("students")
        val refused = JsonArray()
        val held = JsonArray()
        request.bodyObject.getAsJsonArray("studentContacts")?.map { it.asJsonObject }?.forEach { contact ->
            val mobile = contact.string("mobile")
            val parent = server.array("parents").map { it.asJsonObject }.firstOrNull { it.string("mobile") == mobile }
            if (mobile.isNullOrEmpty() || students.any { it.asJsonObject.string("mobile") == mobile }) {
                refused.add(refusal(contact.string("name"), "$mobile is already in the batch"))
            } else if (parent != null) {
                refused.add(refusal(contact.string("name"), "$mobile is the number of ${parent.string("name")}, a parent"))
                held.add(contact)
            } else {
                addStudent(server, students, contact)
            }
        }
        if (held.size() > 0) batch.add("heldContacts", held)
        JsonObject().apply {
            add("addStudentError", JsonObject().apply {
                if (refused.size() > 0) add("errorModel", JsonObject().apply {
                    addProperty("heading", "${refused.size()} student(s) could not be added")
                    addProperty("description", if (held.size() > 0) "Some numbers belong to <b>parents</b>. Add them as students anyway?"
                        else "These contacts are already in ${batch.string("name")}.")
                    add("errorList", refused)
                    if (held.size() > 0) {
                        addProperty("type", "PARENT")
                        add("cta1", cta("Add as students", "#FFFFFF", "#1565C0"))
                        add("cta2", cta("Cancel", "#1565C0", "#FFFFFF"))
                    } else add("cta1", cta("OK", "#FFFFFF", "#1565C0"))
                })
            })
        }
    }

    // The held parents' numbers the tutor confirmed (a JSON text of the sheet's error list, by name).
    server.route("POST", "v3/update/parentToStudent/{batchCode}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.ownedBatch(user, request.pathParams["batchCode"])
        val names = JsonParser.parseString(request.bodyObject.string("studentContacts") ?: "[]")
            .asJsonArray.map { it.asJsonObject.string("name") }
        val held = batch.getAsJsonArray("heldContacts") ?: JsonArray()
        val confirmed = held.map { it.asJsonObject }.filter { it.string("name") in names }
        if (confirmed.isEmpty()) throw StandInServer.Failure(404, "No such contact is waiting")
        confirmed.forEach { held.remove(it); addStudent(server, batch.getAsJsonArray("students"), it) }
        JsonObject().apply { add("addStudentError", JsonObject()) }
    }
}

private fun refusal(name: String?, text: String) = JsonObject().apply { addProperty("name", name); addProperty("text", text) }

private fun cta(text: String, color: String, bgColor: String) = JsonObject().apply {
    addProperty("text", text); addProperty("color", color); addProperty("bgColor", bgColor); addProperty("borderColor", "#1565C0")
}

private fun addStudent(server: StandInServer, students: JsonArray, contact: JsonObject) {
    students.add(JsonObject().apply {
        addProperty("studentId", 3000 + server.batches().sumOf { it.getAsJsonArray("students").size() })
        addProperty("name", contact.string("name"))
        addProperty("mobile", contact.string("mobile"))
        addProperty("countryCode", contact.string("countryCode"))
        contact.string("email")?.let { addProperty("email", it) }
    })
}

/**
 * Faculty (a batch's, a course's), a student's parent and caretakers (of fees, of enquiries) added
 * from contacts: a number already on the list comes back as a duplicate, a contact without one as
 * invalid.
 */
private fun registerContactRoutes(server: StandInServer) {
    fun mobileOf(contact: JsonObject) = contact.string("mobile") ?: contact.getAsJsonObject("contact")?.string("mobile")

    /** Adds the request's tutorContacts new to [list] as [row] makes them; the refused ones in an addFacultyError. */
    fun addTo(list: JsonArray, body: JsonObject, row: (JsonObject) -> JsonObject): JsonObject {
        val duplicates = JsonArray()
        val invalid = JsonArray()
        val addedNow = JsonArray()
        body.getAsJsonArray("tutorContacts")?.map { it.asJsonObject }?.forEach { contact ->
            val mobile = mobileOf(contact)
            when {
                mobile.isNullOrEmpty() -> invalid.add(refusal(contact.string("name"), "No number"))
                list.any { mobileOf(it.asJsonObject) == mobile } -> duplicates.add(refusal(contact.string("name"), "$mobile is already added"))
                else -> row(contact).also { list.add(it); addedNow.add(it) }
            }
        }
        return JsonObject().apply {
            if (duplicates.size() + invalid.size() > 0) add("addFacultyError", JsonObject().apply {
                add("coownersDataAddedNow", addedNow)
                add("duplicateFaculty", duplicates)
                add("invalidContacts", invalid)
            })
        }
    }

    fun faculty(contact: JsonObject, id: Int) = JsonObject().apply {
        addProperty("id", id)
        addProperty("name", contact.string("name"))
        addProperty("mobile", mobileOf(contact))
    }

    server.route("POST", "v2/batches/coowners/{batchCode}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val faculties = server.ownedBatch(user, request.pathParams["batchCode"]).getAsJsonArray("faculties")
        addTo(faculties, request.bodyObject) { faculty(it, faculties.maxOf { f -> f.asJsonObject.int("id") ?: 0 } + 1) }
    }

    server.route("POST", "v2/course/coowner/{courseId}") { request ->
        server.userFor(request.header("x-access-token"))
        val courseId = request.pathParams["courseId"]?.toIntOrNull()
        val answer = addTo(server.array("faculties"), request.bodyObject) { contact ->
            faculty(contact, server.nextId("faculties")).also { added ->
                server.array("courseFaculties").add(JsonObject().apply { addProperty("courseId", courseId); add("facultyId", added.get("id")) })
            }
        }
        JsonObject().apply {
            answer.getAsJsonObject("addFacultyError")?.let { error ->
                add("facultyAddedDataModel", JsonObject().apply { add("invalidContactsList", error.get("invalidContacts")) })
            }
        }
    }

    // A tutor adds a student's parent (the student by user id).
    server.route("POST", "tutors/students/{studentId}/parents") { request ->
        server.userFor(request.header("x-access-token"))
        val student = server.users().firstOrNull { it.string("id") == request.pathParams["studentId"] }
            ?: throw StandInServer.Failure(404, "No such student")
        val mobile = request.bodyObject.string("mobile")
        if (mobile.isNullOrEmpty()) throw StandInServer.Failure(400, "Please pick a contact with a number")
        val parent = server.array("parents").map { it.asJsonObject }.firstOrNull { it.string("mobile") == mobile }
            ?: JsonObject().apply {
                addProperty("name", request.bodyObject.string("name"))
                addProperty("mobile", mobile)
                add("studentIds", JsonArray())
                server.array("parents").add(this)
            }
        parent.getAsJsonArray("studentIds").add(student.get("id"))
        message("Parent added")
    }

    // Caretakers: postFacultyCaretaker posts to the enquiry path, postEnquiryCaretaker to the fees path.
    listOf("v2/enquiry/caretakers" to "enquiryCaretakers", "v2/fees/caretakers" to "feeCaretakers").forEach { (path, list) ->
        server.route("POST", path) { request ->
            server.userFor(request.header("x-access-token"))
            addTo(server.array(list), request.bodyObject) { contact ->
                JsonObject().apply { addProperty("name", contact.string("name")); add("contact", contact.getAsJsonObject("contact")) }
            }
        }
    }
}

private fun registerTimetableRoutes(server: StandInServer) {
    // A batch's classes on one weekday (java.util.Calendar day numbers), earliest first.
    server.route("GET", "v2/batch/class") { request ->
        server.userFor(request.header("x-access-token"))
        val batchId = request.query["batchId"]?.toIntOrNull()
        val day = request.query["day"]?.toIntOrNull()
        val timings = server.array("classes").map { it.asJsonObject }
            .filter { it.int("batchId") == batchId && it.int("day") == day }
            .sortedBy { it.string("startTime") }
        JsonObject().apply { add("timings", jsonArray(timings)) }
    }

    server.route("DELETE", "v2/batch/class/{classId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val classId = request.pathParams["classId"]?.toIntOrNull()
        val timing = server.array("classes").map { it.asJsonObject }.firstOrNull { it.int("id") == classId }
            ?: throw StandInServer.Failure(404, "No such class")
        server.ownedBatch(user, timing.string("batchId"))
        server.array("classes").remove(timing)
        message("Class removed")
    }

    server.route("GET", "v2/batch/subjects") { request ->
        server.userFor(request.header("x-access-token"))
        val batch = server.batch(request.query["batchId"])
        JsonObject().apply { add("data", JsonObject().apply { add("list", batch.getAsJsonArray("subjects")) }) }
    }

    server.route("GET", "v2/batch/coowner/{batchCode}") { request ->
        server.userFor(request.header("x-access-token"))
        val batch = server.batch(request.pathParams["batchCode"])
        JsonObject().apply { add("data", JsonObject().apply { add("list", batch.getAsJsonArray("faculties")) }) }
    }

    // A class held on each day given, in each of that day's time slots.
    server.route("POST", "v2/batch/class") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val body = request.bodyObject
        val batch = server.ownedBatch(user, body.string("batchId"))
        val subject = named(batch, "subjects", body.int("subjectId"), "Please select a subject")
        val faculty = named(batch, "faculties", body.int("facultyId"), "Please select a faculty")
        val slots = body.getAsJsonArray("timings")?.flatMap { day ->
            day.asJsonObject.getAsJsonArray("classTimings").map { day.asJsonObject.int("day") to it.asJsonObject }
        }.orEmpty()
        if (slots.isEmpty() || slots.any { it.second.string("start") == null || it.second.string("end") == null }) {
            throw StandInServer.Failure(400, "Please give every class a start and an end time")
        }
        slots.forEach { (day, slot) ->
            server.array("classes").add(JsonObject().apply {
                addProperty("id", server.nextId("classes"))
                addProperty("batchId", batch.int("batchId"))
                addProperty("day", day)
                timingSubject(this, subject, faculty)
                addProperty("startTime", slot.string("start"))
                addProperty("endTime", slot.string("end"))
            })
        }
        message("Class added")
    }

    server.route("PATCH", "v2/batch/class") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val body = request.bodyObject
        val batch = server.ownedBatch(user, body.string("batchId"))
        val timing = server.array("classes").map { it.asJsonObject }
            .firstOrNull { it.int("id") == body.int("classId") && it.int("batchId") == batch.int("batchId") }
            ?: throw StandInServer.Failure(404, "No such class")
        timingSubject(timing, named(batch, "subjects", body.int("subjectId"), "Please select a subject"),
            named(batch, "faculties", body.int("facultyId"), "Please select a faculty"))
        body.string("startTime")?.takeIf { it.isNotEmpty() }?.let { timing.addProperty("startTime", it) }
        body.string("endTime")?.takeIf { it.isNotEmpty() }?.let { timing.addProperty("endTime", it) }
        message("Class updated")
    }
}

private fun named(batch: JsonObject, list: String, id: Int?, missing: String): JsonObject =
    batch.getAsJsonArray(list).map { it.asJsonObject }.firstOrNull { it.int("id") == id }
        ?: throw StandInServer.Failure(400, missing)

private fun timingSubject(timing: JsonObject, subject: JsonObject, faculty: JsonObject) {
    timing.addProperty("subjectId", subject.int("id"))
    timing.addProperty("subjectName", subject.string("name"))
    timing.addProperty("facultyId", faculty.int("id"))
    timing.addProperty("facultyName", faculty.string("name"))
}

private fun registerHomeworkRoutes(server: StandInServer) {
    fun page(request: StandInServer.Request, batch: JsonObject): JsonObject {
        val search = request.query["search"].orEmpty()
        val all = server.array("homeworks").map { it.asJsonObject }
            .filter { it.int("batchId") == batch.int("batchId") && it.string("title").orEmpty().contains(search, ignoreCase = true) }
            .sortedByDescending { it.get("sortedBy").asLong }
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val limit = request.query["limit"]?.toIntOrNull() ?: 20
        return JsonObject().apply {
            add("data", JsonObject().apply {
                add("homework", jsonArray(all.drop(offset).take(limit)))
                addProperty("totalStudentsInBatch", batch.getAsJsonArray("students").size())
            })
        }
    }

    server.route("GET", "v3/{batchId}/homeworks") { request ->
        val user = server.userFor(request.header("x-access-token"))
        page(request, server.ownedBatch(user, request.pathParams["batchId"]))
    }

    server.route("GET", "v3/student/homeworks/{batchId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.batch(request.pathParams["batchId"])
        val studentId = request.query["studentId"]?.toIntOrNull() ?: user.int("studentId")
        if (batch.getAsJsonArray("students").none { it.asJsonObject.int("studentId") == studentId }) {
            throw StandInServer.Failure(403, "You are not in this batch")
        }
        page(request, batch)
    }

    server.route("POST", "v3/{batchId}/homework") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.ownedBatch(user, request.pathParams["batchId"])
        val title = request.bodyObject.string("title")
        if (title.isNullOrBlank()) throw StandInServer.Failure(400, "Please give the homework a title")
        val id = server.nextId("homeworks")
        server.array("homeworks").add(JsonObject().apply {
            addProperty("id", id)
            addProperty("batchId", batch.int("batchId"))
            addProperty("title", title)
            addProperty("description", request.bodyObject.string("description"))
            addProperty("sortedBy", System.currentTimeMillis())
        })
        JsonObject().apply {
            addProperty("message", "Homework created")
            add("data", JsonObject().apply { addProperty("id", id) })
        }
    }
}

private fun registerResourceRoutes(server: StandInServer) {
    /** A page of one folder's contents (folders first, then videos), filtered, sorted and paged as asked. */
    fun listing(request: StandInServer.Request, batchCode: String?, parentFolderId: Int, share: Boolean): JsonObject {
        val body = request.bodyObject
        val tags = body.string("tags")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }.orEmpty()
        val search = body.string("search").orEmpty()
        fun List<JsonObject>.kept(name: String) = filter {
            it.string("batchCode") == batchCode && (it.int("parentFolderId") ?: 0) == parentFolderId &&
                it.string(name).orEmpty().contains(search, ignoreCase = true) &&
                (tags.isEmpty() || it.getAsJsonArray("tags").any { tag -> tag.asJsonObject.int("id") in tags })
        }.let { list ->
            when (body.string("sortBy")) {
                "name", "title" -> list.sortedBy { it.string(name).orEmpty().lowercase() }
                else -> list.sortedByDescending { it.get("createdAt").asLong }
            }
        }
        val folders = server.array("resourceFolders").map { it.asJsonObject }.kept("name")
        val videos = server.array("resourceVideos").map { it.asJsonObject }.kept("title")
        val offset = body.int("offset") ?: 0
        val limit = body.int("limit") ?: 20
        val page = (folders + videos).drop(offset).take(limit)
        return JsonObject().apply {
            add("data", JsonObject().apply {
                add("folders", jsonArray(page.filter { it in folders }))
                add("videos", jsonArray(page.filter { it in videos }))
                addProperty("foldersCount", folders.size)
                addProperty("videoCount", videos.size)
                if (share) add("shareabilityDialogData", server.state.get("shareability"))
            })
        }
    }

    fun tags(body: JsonObject, name: String): JsonArray {
        val wanted = ids(body, name)
        return jsonArray(server.array("tags").filter { it.asJsonObject.int("id") in wanted })
    }

    fun folderIn(batchCode: String?, folderId: Int?): JsonObject =
        server.array("resourceFolders").map { it.asJsonObject }
            .firstOrNull { it.int("id") == folderId && it.string("batchCode") == batchCode }
            ?: throw StandInServer.Failure(404, "No such folder")

    fun videoIn(batchCode: String?, videoId: Int?): JsonObject =
        server.array("resourceVideos").map { it.asJsonObject }
            .firstOrNull { it.int("id") == videoId && (batchCode == null || it.string("batchCode") == batchCode) }
            ?: throw StandInServer.Failure(404, "No such video")

    fun newFolder(body: JsonObject, batchCode: String?, list: String = "resourceFolders"): JsonObject {
        val name = body.string("name")
        if (name.isNullOrBlank()) throw StandInServer.Failure(400, "Please give the folder a name")
        server.array(list).add(JsonObject().apply {
            addProperty("id", server.nextId(list))
            addProperty("batchCode", batchCode)
            addProperty("parentFolderId", body.int("parentFolderId") ?: 0)
            addProperty("name", name)
            add("tags", tags(body, "tagsIdColl"))
            addProperty("createdAt", System.currentTimeMillis())
        })
        return message("Folder created")
    }

    fun renameFolder(folder: JsonObject, body: JsonObject): JsonObject {
        val name = body.string("name")
        if (name.isNullOrBlank()) throw StandInServer.Failure(400, "Please give the folder a name")
        folder.addProperty("name", name)
        folder.add("tags", tags(body, "tags"))
        return message("Folder updated")
    }

    fun deleteFolders(batchCode: String?, body: JsonObject): JsonObject {
        val gone = ids(body, "folderIdColl")
        val removed = server.array("resourceFolders").removeWhere { it.int("id") in gone && it.string("batchCode") == batchCode }
        if (removed == 0) throw StandInServer.Failure(404, "No such folder")
        server.array("resourceVideos").removeWhere { it.int("parentFolderId") in gone }
        return message("Folder deleted")
    }

    // A tutor's batch material, a student's, and the free material.
    server.route("POST", "v2/resourcesV2/{batchCode}/{parentFolderId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.ownedBatch(user, request.pathParams["batchCode"])
        listing(request, batch.string("batchCode"), request.pathParams["parentFolderId"]?.toIntOrNull() ?: 0, false)
    }

    server.route("POST", "v2/students/resources/{batchCode}/{parentFolderId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.batch(request.pathParams["batchCode"])
        if (batch.getAsJsonArray("students").none { it.asJsonObject.int("studentId") == user.int("studentId") }) {
            throw StandInServer.Failure(403, "You are not in this batch")
        }
        val page = listing(request, batch.string("batchCode"), request.pathParams["parentFolderId"]?.toIntOrNull() ?: 0, true)
        page.getAsJsonObject("data").getAsJsonArray("videos").removeWhere { it.int("isHidden") == 1 }
        page
    }

    server.route("POST", "v2/videos/folder/{parentFolderId}") { request ->
        server.userFor(request.header("x-access-token"))
        listing(request, null, request.pathParams["parentFolderId"]?.toIntOrNull() ?: 0, true)
    }

    server.route("GET", "v2/tags") { request ->
        server.userFor(request.header("x-access-token"))
        JsonObject().apply { add("tagsList", JsonObject().apply { add("list", server.array("tags")) }) }
    }

    // Folders: free ones (v2/videos/folders) and a batch's (v2/resources/{batchCode}).
    server.route("POST", "v2/videos/folders") { request ->
        server.userFor(request.header("x-access-token"))
        newFolder(request.bodyObject, null)
    }

    server.route("POST", "v2/resources/{batchCode}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        newFolder(request.bodyObject, server.ownedBatch(user, request.pathParams["batchCode"]).string("batchCode"))
    }

    // Study-material folders (v2/folders): free ones, or a batch's free ones (batchId in the path).
    server.route("POST", "v2/folders") { request ->
        server.userFor(request.header("x-access-token"))
        newFolder(request.bodyObject, null, "studyFolders")
    }

    server.route("POST", "v2/folders/{batchId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        newFolder(request.bodyObject, server.ownedBatch(user, request.pathParams["batchId"]).string("batchCode"), "studyFolders")
    }

    server.route("PATCH", "v2/folders/{folderId}") { request ->
        server.userFor(request.header("x-access-token"))
        val folder = server.array("studyFolders").map { it.asJsonObject }
            .firstOrNull { it.int("id") == request.pathParams["folderId"]?.toIntOrNull() }
            ?: throw StandInServer.Failure(404, "No such folder")
        renameFolder(folder, request.bodyObject)
    }

    server.route("PATCH", "v2/videos/folders/{folderId}") { request ->
        server.userFor(request.header("x-access-token"))
        renameFolder(folderIn(null, request.pathParams["folderId"]?.toIntOrNull()), request.bodyObject)
    }

    server.route("PATCH", "v2/resources/{batchCode}/{folderId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.ownedBatch(user, request.pathParams["batchCode"])
        renameFolder(folderIn(batch.string("batchCode"), request.pathParams["folderId"]?.toIntOrNull()), request.bodyObject)
    }

    server.route("DELETE", "v2/videos/folders") { request ->
        server.userFor(request.header("x-access-token"))
        deleteFolders(null, request.bodyObject)
    }

    server.route("DELETE", "v2/resources/{batchCode}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        deleteFolders(server.ownedBatch(user, request.pathParams["batchCode"]).string("batchCode"), request.bodyObject)
    }

    /** Adds a video from its title and link: a YouTube link keeps its video id as key, any other link is the key. */
    fun newVideo(body: JsonObject, batchCode: String?): JsonObject {
        val title = body.string("title")
        val url = body.string("url")
        if (title.isNullOrBlank()) throw StandInServer.Failure(400, "Please give the video a name")
        if (url.isNullOrBlank()) throw StandInServer.Failure(400, "Please give the video's link")
        val youtubeId = Regex("(?:youtu\\.be/|[?&]v=|/embed/)([A-Za-z0-9_-]{11})").find(url)?.groupValues?.get(1)
        server.array("resourceVideos").add(JsonObject().apply {
            addProperty("id", server.nextId("resourceVideos"))
            addProperty("batchCode", batchCode)
            addProperty("parentFolderId", body.int("parentFolderId") ?: 0)
            addProperty("title", title)
            addProperty("key", youtubeId ?: url)
            addProperty("type", if (youtubeId != null) "youtube" else "video")
            addProperty("isHidden", 0)
            add("tags", JsonArray())
            addProperty("createdAt", System.currentTimeMillis())
        })
        return message("Video added")
    }

    server.route("POST", "v2/videos") { request ->
        server.userFor(request.header("x-access-token"))
        newVideo(request.bodyObject, null)
    }

    server.route("POST", "batches/{batchCode}/resources") { request ->
        val user = server.userFor(request.header("x-access-token"))
        newVideo(request.bodyObject, server.ownedBatch(user, request.pathParams["batchCode"]).string("batchCode"))
    }

    // Videos: rename, show or hide (a batch's), delete.
    server.route("PATCH", "v2/videos/{resourceID}") { request ->
        server.userFor(request.header("x-access-token"))
        val video = videoIn(null, request.pathParams["resourceID"]?.toIntOrNull())
        val title = request.bodyObject.string("title")
        if (title.isNullOrBlank()) throw StandInServer.Failure(400, "Please give the video a name")
        video.addProperty("title", title)
        message("Video renamed")
    }

    server.route("POST", "v2/resource/{resourceID}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val video = videoIn(null, request.pathParams["resourceID"]?.toIntOrNull())
        server.ownedBatch(user, video.string("batchCode"))
        val name = request.bodyObject.string("name")
        if (name.isNullOrBlank()) throw StandInServer.Failure(400, "Please give the video a name")
        video.addProperty("title", name)
        message("Video renamed")
    }

    server.route("PATCH", "batches/{batchCode}/resources/{videoId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.ownedBatch(user, request.pathParams["batchCode"])
        val video = videoIn(batch.string("batchCode"), request.pathParams["videoId"]?.toIntOrNull())
        video.addProperty("isHidden", request.bodyObject.int("isHidden") ?: throw StandInServer.Failure(400, "isHidden is missing"))
        message("Video updated")
    }

    server.route("DELETE", "batches/{batchCode}/resources/{videoId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val batch = server.ownedBatch(user, request.pathParams["batchCode"])
        server.array("resourceVideos").remove(videoIn(batch.string("batchCode"), request.pathParams["videoId"]?.toIntOrNull()))
        message("Video deleted")
    }

    server.route("DELETE", "v2/videos") { request ->
        server.userFor(request.header("x-access-token"))
        val gone = ids(request.bodyObject, "videosIdColl")
        if (server.array("resourceVideos").removeWhere { it.int("id") in gone && it.string("batchCode") == null } == 0) {
            throw StandInServer.Failure(404, "No such video")
        }
        message("Video deleted")
    }
}
