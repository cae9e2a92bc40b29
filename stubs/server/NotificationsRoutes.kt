package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Notifications (listed by type and page, marked read, created, edited, deleted), their landing
 * page, recipients and templates; SMS length, SMS and live-minute balances and recharges; the grow
 * posters and video templates with their categories, and the videos the user made from them.
 */
fun registerNotificationsRoutes(server: StandInServer) {
    server.loadSeed("seed-notifications.json")

    server.route("GET", "v2/notifications") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val userId = user.get("id").asInt
        val limit = request.query["limit"]?.toIntOrNull() ?: 20
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val all = server.array("notifications").map { it.asJsonObject }
        val received = all.filter { it.status() == "SENT" && it.ids("recipients").contains(userId) }
        val list = when (request.query["type"]) {
            "RECEIVED" -> received
            "SENT", "SCHEDULED" -> all.filter { it.get("senderId").asInt == userId && it.status() == request.query["type"] }
            else -> throw StandInServer.Failure(400, "Unknown notification type ${request.query["type"]}")
        }
        val rows = JsonArray().apply {
            list.drop(offset).take(limit).forEach { n ->
                add(JsonObject().apply {
                    addProperty("_id", n.get("_id").asString)
                    addProperty("type", n.get("type").asString)
                    addProperty("isRead", if (n.ids("readBy").contains(userId)) 1 else 0)
                    add("deeplink", n.get("deeplink"))
                })
            }
        }
        JsonObject().apply {
            add("notificationResponse", JsonObject().apply {
                add("notificationResponseList", rows)
                addProperty("scheduledCount", all.count { it.get("senderId").asInt == userId && it.status() == "SCHEDULED" })
                addProperty("unreadCount", received.count { !it.ids("readBy").contains(userId) })
            })
        }
    }

    server.route("PUT", "v2/notifications/{id}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        server.notification(request.pathParams.getValue("id")).readBy().add(user.get("id"))
        JsonObject().apply { addProperty("message", "Marked as read") }
    }

    server.route("PUT", "v2/notifications") { request ->
        val userId = server.userFor(request.header("x-access-token")).get("id").asInt
        server.array("notifications").map { it.asJsonObject }
            .filter { it.ids("recipients").contains(userId) && !it.ids("readBy").contains(userId) }
            .forEach { it.readBy().add(userId) }
        JsonObject().apply { addProperty("message", "All marked as read") }
    }

    server.route("DELETE", "v2/notifications/{id}") { request ->
        val notification = server.ownNotification(request)
        if (notification.status() != "SCHEDULED") throw StandInServer.Failure(406, "A sent notification can't be deleted")
        server.array("notifications").remove(notification)
        JsonObject().apply { addProperty("message", "Deleted") }
    }

    server.route("POST", "v2/notifications") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val notification = JsonObject().apply {
            addProperty("_id", "n" + (server.array("notifications").size() + 1) + "-" + System.nanoTime())
            addProperty("senderId", user.get("id").asInt)
            add("readBy", JsonArray())
        }
        server.writeNotification(notification, request.bodyObject)
        server.array("notifications").add(notification)
        JsonObject().apply { addProperty("message", "Sent") }
    }

    server.route("PATCH", "v2/notifications/{id}") { request ->
        val notification = server.ownNotification(request)
        if (notification.status() != "SCHEDULED") throw StandInServer.Failure(406, "A sent notification can't be edited")
        server.writeNotification(notification, request.bodyObject)
        JsonObject().apply { addProperty("message", "Updated") }
    }

    server.route("GET", "v2/notifications/landingPages") { request ->
        server.userFor(request.header("x-access-token"))
        JsonObject().apply { add("data", server.state.get("notificationLanding")) }
    }

    server.route("GET", "v2/notifications/receivers/data") { request ->
        server.userFor(request.header("x-access-token"))
        val type = request.query["type"]
        val groups = server.array("recipientGroups").map { it.asJsonObject }
            .filter { type == null || it.getAsJsonArray("types").any { t -> t.asString == type } }
        JsonObject().apply {
            add("recipients", JsonArray().apply {
                groups.forEach { g -> add(JsonObject().apply { listOf("name", "value", "type").forEach { add(it, g.get(it)) } }) }
            })
        }
    }

    server.route("GET", "v3/marketingVideoCollateral/template/{templateId}") { request ->
        server.userFor(request.header("x-access-token"))
        val id = request.pathParams.getValue("templateId")
        val template = server.array("notificationTemplates").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
            ?: throw StandInServer.Failure(404, "No such template")
        JsonObject().apply { add("videoTemplateFormModel", JsonObject().apply { add("message", template.get("message")) }) }
    }

    server.route("POST", "v3/utilities/sms_length") { request ->
        server.userFor(request.header("x-access-token"))
        val message = request.bodyObject.get("message")?.asString ?: ""
        if (request.bodyObject.get("type")?.asString != "SMS") throw StandInServer.Failure(400, "Only SMS are counted")
        JsonObject().apply {
            add("smsCountDetailModel", JsonObject().apply {
                addProperty("smsCount", (message.length + 159) / 160)
                addProperty("characterCount", message.length)
            })
        }
    }

    server.route("GET", "v2/org/details/smsRecharge") { request ->
        server.userFor(request.header("x-access-token"))
        JsonObject().apply { add("smsDetailsData", server.state.get("smsRecharge")) }
    }

    server.route("POST", "v2/org/smsRecharge") { request ->
        server.userFor(request.header("x-access-token"))
        server.recharge(server.state.getAsJsonObject("smsRecharge"), "availableSms", "pricePerSms", request.bodyObject, "rechargedSMS")
    }

    server.route("GET", "v2/org/details/liveRecharge") { request ->
        server.userFor(request.header("x-access-token"))
        server.state.get("liveRecharge")
    }

    server.route("POST", "v2/org/liveVideoRecharge") { request ->
        server.userFor(request.header("x-access-token"))
        server.recharge(server.state.getAsJsonObject("liveRecharge"), "availableMinutes", "pricePerMinute", request.bodyObject, "credits")
    }

    server.route("GET", "v3/posterTemplateCategories") { request ->
        server.userFor(request.header("x-access-token"))
        JsonObject().apply { add("marketingFilterTags", server.array("posterCategories")) }
    }

    server.route("GET", "v3/marketingCollateral") { request ->
        server.userFor(request.header("x-access-token"))
        val categoryId = request.query["categoryId"]?.toIntOrNull()
        val posters = server.array("posters").map { it.asJsonObject }.filter { it.get("categoryId").asInt == categoryId }
        JsonObject().apply { add("data", server.page(posters, request)) }
    }

    server.route("GET", "v3/marketingVideoCollateral/templateCategories") { request ->
        val userId = server.userFor(request.header("x-access-token")).get("id").asInt
        JsonObject().apply {
            add("videoFilters", JsonObject().apply {
                add("emblem", server.state.get("videoEmblem"))
                addProperty("userVideoCount", server.array("userVideos").count { it.asJsonObject.get("userId").asInt == userId })
                add("templateCategories", server.array("videoCategories"))
            })
        }
    }

    server.route("GET", "v3/marketingVideoCollateral/video/list") { request ->
        val userId = server.userFor(request.header("x-access-token")).get("id").asInt
        val videos = server.array("userVideos").map { it.asJsonObject }.filter { it.get("userId").asInt == userId }
        JsonObject().apply { add("myVideos", server.page(videos, request)) }
    }

    server.route("GET", "v3/marketingVideoCollateral/templates") { request ->
        server.userFor(request.header("x-access-token"))
        val category = request.query["type"]
        val templates = server.array("videoTemplates").map { it.asJsonObject }.filter { it.get("category").asString == category }
        JsonObject().apply { add("videoTemplates", server.page(templates, request)) }
    }
}

private fun JsonObject.status(): String = get("status").asString

private fun JsonObject.ids(name: String): List<Int> = getAsJsonArray(name).map { it.asInt }

private fun JsonObject.readBy(): JsonArray = getAsJsonArray("readBy")

private fun StandInServer.notification(id: String): JsonObject =
    array("notifications").map { it.asJsonObject }.firstOrNull { it.get("_id").asString == id }
        ?: throw StandInServer.Failure(404, "No such notification")

/** The notification of the request's path that the requesting user sent. */
private fun StandInServer.ownNotification(request: StandInServer.Request): JsonObject {
    val user = userFor(request.header("x-access-token"))
    val notification = notification(request.pathParams.getValue("id"))
    if (notification.get("senderId").asInt != user.get("id").asInt) throw StandInServer.Failure(403, "Not your notification")
    return notification
}

/** Sets a notification from a composer's body: its message, the users of the groups picked, and when it goes. */
private fun StandInServer.writeNotification(notification: JsonObject, body: JsonObject) {
    val message = body.get("message")?.asString.orEmpty()
    if (message.isBlank()) throw StandInServer.Failure(400, "The message is empty")
    val values = body.getAsJsonArray("recipients")?.map { it.asString }.orEmpty()
    if (values.isEmpty()) throw StandInServer.Failure(400, "Pick at least one recipient")
    val userIds = array("recipientGroups").map { it.asJsonObject }.filter { it.get("value").asString in values }
        .flatMap { it.ids("userIds") }.distinct()
    val scheduledAt = body.get("scheduledAt")?.asLong
    notification.addProperty("type", message)
    notification.addProperty("channel", body.get("type")?.asString)
    notification.add("recipients", JsonArray().apply { userIds.forEach { add(it) } })
    notification.addProperty("status", if (scheduledAt != null && scheduledAt > System.currentTimeMillis()) "SCHEDULED" else "SENT")
    if (scheduledAt != null) notification.addProperty("scheduledAt", scheduledAt)
}

/** Adds the units of a paid recharge: the payment must be there and its amount the units' price. */
private fun StandInServer.recharge(balance: JsonObject, units: String, price: String, body: JsonObject, bought: String): JsonElement {
    val paymentId = body.get("paymentId")?.asString
    val count = body.get(bought)?.asLong ?: 0
    if (paymentId.isNullOrEmpty() || count <= 0) throw StandInServer.Failure(400, "No payment for this recharge")
    if (body.get("totalAmount")?.asLong != count * balance.get(price).asLong) throw StandInServer.Failure(400, "The amount paid is not the price")
    balance.addProperty(units, balance.get(units).asLong + count)
    array("recharges").add(body.deepCopy())
    return JsonObject().apply { addProperty("message", "Recharged") }
}

private fun StandInServer.page(items: List<JsonObject>, request: StandInServer.Request): JsonArray {
    val limit = request.query["limit"]?.toIntOrNull() ?: 10
    val offset = request.query["offset"]?.toIntOrNull() ?: 0
    return JsonArray().apply { items.drop(offset).take(limit).forEach { add(it) } }
}
