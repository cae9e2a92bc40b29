package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

/**
 * Login and account (app/auth, app/account): the org's login settings, OTPs (each verified against
 * the one issued for its session), verify, register, guest login, the force-update check, the
 * removal of a device at logout, a tutor's fee (tax) settings, the org's blocked apps, and a
 * student's appearance in a test (its page). Seed: seed-auth.json.
 */
fun registerAuthRoutes(server: StandInServer) {
    server.loadSeed("seed-auth.json")
    // users who exist but have not signed up join seed.json's users
    server.state.remove("unregisteredUsers").asJsonArray.forEach { server.array("users").add(it) }
    val sessionIds = AtomicLong(System.currentTimeMillis())

    server.route("GET", "v2/org/settings/login") { request ->
        val settings = server.loginSettings(request.query["orgId"]?.toIntOrNull(), request.query["orgCode"])
        JsonObject().apply { add("data", settings.deepCopy().apply { remove("minVersionName") }) }
    }

    server.route("GET", "orgs/{orgCode}/forceUpdate") { request ->
        val settings = server.loginSettings(null, request.pathParams["orgCode"])
        val outdated = compareVersions(request.query["versionName"].orEmpty(), settings.get("minVersionName").asString) < 0
        JsonObject().apply {
            add("forceUpdate", JsonObject().apply { addProperty("isForceUpdate", if (outdated) 1 else 0) })
        }
    }

    fun issueOtp(request: StandInServer.Request): Any {
        val body = request.bodyObject
        val mobile = body.string("mobile")
        val email = body.string("email")
        if (mobile.isNullOrEmpty() && email.isNullOrEmpty()) {
            throw StandInServer.Failure(400, "Enter your mobile number or email")
        }
        val session = JsonObject().apply {
            addProperty("sessionId", sessionIds.incrementAndGet())
            addProperty("orgId", body.get("orgId")?.asInt)
            addProperty("mobile", mobile)
            addProperty("email", email)
            addProperty("otp", Random.nextInt(1000, 10000).toString())
        }
        server.array("otpSessions").add(session)
        return JsonObject().apply {
            add("data", JsonObject().apply { addProperty("sessionId", session.get("sessionId").asLong) })
        }
    }
    server.route("POST", "v2/otp/generate") { issueOtp(it) }
    server.route("POST", "v2/otp/retry") { issueOtp(it) }

    server.route("POST", "v2/users/verify") { request ->
        val body = request.bodyObject
        val orgId = body.get("orgId")?.asInt
        val user = if (body.has("trueCallerProfile")) {
            server.userByPhone(orgId, body.getAsJsonObject("trueCallerProfile").string("phoneNumber"))
        } else {
            val session = server.checkOtp(body)
            server.userByContact(orgId, session.string("mobile"), session.string("email"))
        } ?: throw StandInServer.Failure(404, "No account found")
        if (user.get("signedUp")?.asInt == 0) {
            JsonObject().apply {
                add("user", publicUser(user).apply { addProperty("exists", 1); addProperty("signedUp", 0) })
                add("countryList", server.array("countryList"))
            }
        } else {
            if (!body.has("trueCallerProfile")) server.endOtp(body)
            server.login(user)
        }
    }

    server.route("POST", "v2/users/register") { request ->
        val body = request.bodyObject
        val user = if (body.has("trueCallerProfile")) {
            val profile = body.getAsJsonObject("trueCallerProfile")
            server.userByPhone(null, profile.string("phoneNumber"))
                ?: server.newUser(1, body.get("type").asInt, listOfNotNull(profile.string("firstName"), profile.string("lastName")).joinToString(" "),
                    profile.string("phoneNumber")?.takeLast(10), profile.string("email"))
        } else {
            val session = server.checkOtp(body)
            val contact = body.getAsJsonObject("contact") ?: JsonObject()
            val orgId = body.get("orgId")?.asInt ?: session.get("orgId").asInt
            server.endOtp(body)
            server.userByContact(orgId, session.string("mobile"), session.string("email"))
                ?: server.newUser(orgId, body.get("type").asInt, body.string("name"), contact.string("mobile"), contact.string("email"))
        }
        user.addProperty("signedUp", 1)
        body.get("type")?.takeIf { it.isJsonPrimitive }?.let { user.addProperty("type", it.asInt) }
        // a guest who registers hands over the guest session
        body.string("guestToken")?.let { token -> server.array("sessions").removeAll { it.asJsonObject.string("accessToken") == token } }
        server.login(user)
    }

    server.route("POST", "v3/guest/login") { request ->
        val orgId = request.bodyObject.get("orgId")?.asInt ?: throw StandInServer.Failure(400, "orgId is required")
        server.orgs().firstOrNull { it.get("id").asInt == orgId } ?: throw StandInServer.Failure(404, "No such org")
        server.login(server.newUser(orgId, GUEST, "Guest", null, null))
    }

    server.route("GET", "fees/settings") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val tutorId = request.query["tutorId"]?.toIntOrNull() ?: user.get("tutorId")?.asInt ?: user.get("id").asInt
        val settings = server.array("feeSettings").map { it.asJsonObject }.firstOrNull { it.get("tutorId").asInt == tutorId }
        JsonObject().apply {
            add("feeSettings", JsonObject().apply { addProperty("tax", settings?.get("tax")?.asFloat ?: 0f) })
        }
    }

    server.route("GET", "v2/blockedPackages") { request ->
        val orgId = server.userFor(request.header("x-access-token")).get("orgId").asInt
        val blocked = server.array("blockedPackages").map { it.asJsonObject }.filter { it.get("orgId").asInt == orgId }
        fun names(cms: Int) = JsonArray().apply { blocked.filter { it.get("cms").asInt == cms }.forEach { add(it.get("packageName")) } }
        JsonObject().apply {
            add("data", JsonObject().apply { add("blockedPackages", names(0)); add("cmsBlockedPackages", names(1)) })
        }
    }

    // the student's test (an assignment of theirs) is opened as a new attempt, on its own page
    server.route("GET", "students/tests/{batchTestId}/appear") { request ->
        val userId = server.userFor(request.header("x-access-token")).get("id").asInt
        val testId = request.pathParams.getValue("batchTestId").toIntOrNull()
        server.array("studentAssignments").map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == testId && it.get("userId").asInt == userId }
            ?: throw StandInServer.Failure(404, "No such test")
        val attempts = server.array("testAttempts")
        attempts.add(JsonObject().apply { addProperty("testId", testId); addProperty("userId", userId) })
        JsonObject().apply { addProperty("testUrl", "${server.baseUrl}tests/$testId/attempts/${attempts.size()}") }
    }

    server.route("DELETE", "users/devices") { request ->
        val token = request.header("x-access-token")
        val user = server.userFor(token)
        val deviceToken = request.bodyObject.string("deviceToken")
        user.getAsJsonArray("devices")?.removeAll { it.asJsonObject.string("deviceToken") == deviceToken }
        server.array("sessions").removeAll { it.asJsonObject.string("accessToken") == token }
        JsonObject().apply { addProperty("message", "Device removed") }
    }
}

private const val TUTOR = 1
private const val STUDENT = 2
private const val PARENT = 3
private const val GUEST = 4

private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

fun StandInServer.orgs(): List<JsonObject> = array("orgs").map { it.asJsonObject }

/** The org's details as the app reads them (OrganizationDetails), from seed.json's org and seed-auth.json's details. */
fun StandInServer.orgDetailsFor(orgId: Int): JsonObject {
    val org = orgs().firstOrNull { it.get("id").asInt == orgId } ?: throw StandInServer.Failure(404, "No such org")
    val details = array("orgDetails").map { it.asJsonObject }.firstOrNull { it.get("orgId").asInt == orgId }
    return (details?.deepCopy() ?: JsonObject()).apply {
        addProperty("orgId", orgId)
        addProperty("orgCode", org.string("orgCode"))
        addProperty("orgName", org.string("name"))
    }
}

private fun StandInServer.loginSettings(orgId: Int?, orgCode: String?): JsonObject =
    array("orgLoginSettings").map { it.asJsonObject }
        .firstOrNull { (orgId != null && it.get("orgId").asInt == orgId) || (orgCode != null && it.string("orgCode") == orgCode) }
        ?: throw StandInServer.Failure(404, "No such org")

/** The OTP session the body names, if the body's OTP is the one it issued (else 400 OTP_INVALID). */
private fun StandInServer.checkOtp(body: JsonObject): JsonObject {
    val session = array("otpSessions").map { it.asJsonObject }
        .firstOrNull { it.get("sessionId").asLong == body.get("sessionId")?.asLong }
    if (session == null || session.string("otp") != body.string("otp")) {
        throw StandInServer.Failure(400, "The OTP you entered is incorrect", "OTP_INVALID")
    }
    return session
}

private fun StandInServer.endOtp(body: JsonObject) {
    array("otpSessions").removeAll { it.asJsonObject.get("sessionId").asLong == body.get("sessionId")?.asLong }
}

private fun StandInServer.userByContact(orgId: Int?, mobile: String?, email: String?): JsonObject? =
    users().firstOrNull { user ->
        (orgId == null || user.get("orgId").asInt == orgId) && user.get("type").asInt != GUEST &&
            ((mobile != null && user.string("mobile") == mobile) || (email != null && user.string("email") == email))
    }

private fun StandInServer.userByPhone(orgId: Int?, phone: String?): JsonObject? =
    phone?.takeLast(10)?.let { userByContact(orgId, it, null) }

private fun StandInServer.newUser(orgId: Int, type: Int, name: String?, mobile: String?, email: String?): JsonObject {
    val id = (users().maxOfOrNull { it.get("id").asInt } ?: 0) + 1
    return JsonObject().apply {
        addProperty("id", id)
        addProperty("orgId", orgId)
        addProperty("type", type)
        addProperty("name", name)
        addProperty("mobile", mobile)
        addProperty("email", email)
        addProperty("signedUp", 1)
    }.also { array("users").add(it) }
}

private fun publicUser(user: JsonObject): JsonObject = JsonObject().apply {
    listOf("id", "type", "name", "email", "mobile", "imageUrl", "dob", "bio").forEach { key -> user.get(key)?.let { add(key, it) } }
}

/** A new session for [user], answered as the login the app parses (UserLoginDetails and its role subclasses). */
private fun StandInServer.login(user: JsonObject): JsonObject {
    val accessToken = UUID.randomUUID().toString()
    val refreshToken = UUID.randomUUID().toString()
    array("sessions").add(JsonObject().apply {
        addProperty("userId", user.get("id").asInt)
        addProperty("accessToken", accessToken)
        addProperty("refreshToken", refreshToken)
    })
    val id = user.get("id").asInt
    return JsonObject().apply {
        add("user", publicUser(user).apply { addProperty("exists", 1); addProperty("signedUp", 1) })
        addProperty("token", accessToken)
        addProperty("refreshToken", refreshToken)
        addProperty("tokenExpiryTime", (System.currentTimeMillis() + 86_400_000L).toString())
        add("userSettings", JsonObject().apply { addProperty("sms", 1); addProperty("emails", 1); addProperty("notifications", 1) })
        add("organizationDetails", orgDetailsFor(user.get("orgId").asInt))
        when (user.get("type").asInt) {
            TUTOR -> {
                addProperty("tutorId", user.get("tutorId")?.asInt ?: id)
                addProperty("premiumType", user.get("premiumType")?.asString ?: "basic")
                addProperty("premiumStatus", user.get("premiumStatus")?.asInt ?: 0)
                addProperty("premiumExpiry", user.get("premiumExpiry")?.asLong ?: 0L)
            }
            STUDENT -> {
                addProperty("studentId", user.get("studentId")?.asInt ?: id)
                add("parents", JsonArray())
            }
            PARENT -> {
                addProperty("parentId", user.get("parentId")?.asInt ?: id)
                add("children", user.get("children") ?: JsonArray())
            }
            GUEST -> addProperty("guestId", id)
        }
    }
}

/** Compares dotted version names by their numbers ("1.10.0" > "1.9"); a missing part counts as 0. */
private fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}
