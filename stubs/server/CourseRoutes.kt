package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.security.MessageDigest


/**
 * Courses and coupons: the store's course tabs and lists (filtered, sorted and paged by the query;
 * a category's id serves as its own tab),
 * categories, a course's overview (with its videos, related courses' address, instalments and
 * resell permissions), coupons checked against the seeded ones, redeem and reverse, the price after
 * a claimed coupon and the best coupon, a course's upcoming live classes and joining them, payment
 * gateways, carts and orders and their signed payloads, and a tutor's course management.
 * Seed: seed-courses.json.
 */
fun registerCourseRoutes(server: StandInServer) {
    server.loadSeed("seed-courses.json")
    val s = server
    fun user(r: StandInServer.Request) = s.userFor(r.header("x-access-token"))
    fun graphUser(v: JsonObject) = s.userFor(v.get("token")?.takeIf { it.isJsonPrimitive }?.asString)
    fun message(text: String) = JsonObject().apply { addProperty("message", text) }
    fun course(id: Int) = s.array("storeCourses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
        ?: throw StandInServer.Failure(404, "No course $id")
    fun ids(text: String?): Set<Int> =
        text?.trim('[', ']')?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toSet() ?: emptySet()
    fun purchased(userId: Int, courseId: Int) = s.array("coursePurchases").map { it.asJsonObject }
        .any { it.get("userId").asInt == userId && it.get("courseId").asInt == courseId }

    fun listed(c: JsonObject, userId: Int) = JsonObject().apply {
        listOf("id", "name", "thumbnail", "price", "discount", "isReselling").forEach { add(it, c.get(it)) }
        addProperty("totalPayableAmount", (c.get("price").asDouble - c.get("discount").asDouble) * 100)
        addProperty("isPurchased", if (purchased(userId, c.get("id").asInt)) 1 else 0)
        addProperty("isOwn", if (c.get("ownerId").asInt == userId) 1 else 0)
    }

    s.route("GET", "v2/course/coursesTabList") { r ->
        user(r); JsonObject().apply { add("tabs", s.array("courseTabs")) }
    }

    s.route("GET", "v2/courses") { r ->
        val me = user(r).get("id").asInt
        val q = r.query
        val filters = ids(q["filterId"])
        val categories = ids(q["categoryId"])
        var list = s.array("storeCourses").map { it.asJsonObject }.filter { c ->
            (q["tabCategoryId"].isNullOrEmpty() || c.getAsJsonArray("tabCategories").any { it.asString == q["tabCategoryId"] } ||
                c.get("categoryId").asString == q["tabCategoryId"]) &&
                (q["search"].isNullOrEmpty() || c.get("name").asString.contains(q["search"]!!, ignoreCase = true)) &&
                (filters.isEmpty() || (1 in filters && c.get("price").asDouble == 0.0) || (2 in filters && c.get("price").asDouble > 0)) &&
                (categories.isEmpty() || c.get("categoryId").asInt in categories)
        }
        list = when (q["sortId"]) {
            "1" -> list.sortedByDescending { it.get("id").asInt }
            "2" -> list.sortedBy { it.get("price").asDouble }
            else -> list
        }
        val offset = q["offset"]?.toIntOrNull() ?: 0
        val limit = q["limit"]?.toIntOrNull() ?: 20
        JsonObject().apply {
            add("courseList", JsonObject().apply {
                add("courses", JsonArray().apply { list.drop(offset).take(limit).forEach { add(listed(it, me)) } })
                addProperty("totalCount", list.size)
            })
        }
    }

    s.route("GET", "v2/course/categoryList/get") { r ->
        user(r)
        val wanted = ids(r.query["categoryId"])
        JsonObject().apply {
            add("data", JsonObject().apply {
                add("categories", JsonArray().apply {
                    s.array("courseCategories").map { it.asJsonObject }
                        .filter { wanted.isEmpty() || it.get("id").asInt in wanted }.forEach { add(it) }
                })
            })
        }
    }

    // One endpoint for a course's overview (store course) and its detail (its batches: "courses", videostore's seed).
    s.route("GET", "v2/course/{courseId}") { r ->
        val me = user(r).get("id").asInt
        val id = r.pathParams.getValue("courseId").toIntOrNull()
        val c = s.array("storeCourses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
        val detail = s.state.getAsJsonArray("courses")?.map { it.asJsonObject }?.firstOrNull { it.get("id")?.asInt == id }
        if (c == null && detail == null) throw StandInServer.Failure(404, "No such course")
        JsonObject().apply {
            add("overviewModel", JsonObject().apply {
                add("name", (c ?: detail)!!.get("name")); add("price", c?.get("price")); add("categoryId", c?.get("categoryId"))
                listOf("installments", "activeInstallmentId", "resellPermissions").forEach { add(it, c?.get(it)) }
                c?.let { addProperty("courseListUrl", "${s.baseUrl}v2/courses?categoryId=%5B${it.get("categoryId").asInt}%5D") }
                // the course's free videos
                add("contents", JsonArray().apply {
                    s.state.getAsJsonArray("courseContent")?.map { it.asJsonObject }
                        ?.filter { it.get("courseId")?.asInt == id && it.get("type")?.asInt == 1 && it.get("locked")?.asInt == 0 }?.forEach { add(it) }
                })
                addProperty("isPurchased", if (purchased(me, id!!)) 1 else 0)
            })
            detail?.let { add("courseData", JsonObject().apply { add("courseDetailModel", it) }) }
        }
    }

    s.route("PUT", "v2/course/edit") { r ->
        val me = user(r).get("id").asInt
        val body = r.bodyObject
        val c = course(body.get("courseId").asInt)
        if (c.get("ownerId").asInt != me) throw StandInServer.Failure(406, "Only the course's tutor can edit it")
        body.getAsJsonArray("categories")?.firstOrNull()?.asJsonObject?.let { c.add("categoryId", it.get("id")) }
        message("Course updated")
    }

    s.route("POST", "/v2/course/like/update") { r ->
        val me = user(r).get("id").asInt
        val b = r.bodyObject
        val likes = s.array("courseLikes")
        likes.firstOrNull { it.asJsonObject.get("userId").asInt == me && it.asJsonObject.get("courseId").asInt == b.get("courseId").asInt }?.let { likes.remove(it) }
        if (b.get("status").asInt == 1) likes.add(JsonObject().apply { addProperty("userId", me); add("courseId", b.get("courseId")) })
        JsonObject().apply {
            addProperty("message", if (b.get("status").asInt == 1) "Course liked" else "Course unliked")
            add("data", JsonObject().apply { add("status", b.get("status")) })
        }
    }

    s.route("POST", "/v2/course/shared/addCourseToLibrary") { r ->
        val me = user(r).get("id").asInt
        val id = r.bodyObject.get("courseId").asInt
        course(id)
        s.array("courseLibrary").add(JsonObject().apply { addProperty("userId", me); addProperty("courseId", id) })
        message("Added to your library")
    }

    // A cart's order, or a chosen gateway's: the courses, the coupon and amount, the gateway and state as sent.
    fun newOrder(r: StandInServer.Request): JsonObject {
        val me = user(r).get("id").asInt
        val b = r.bodyObject
        val courseIds = b.getAsJsonArray("courseList")?.map { it.asInt } ?: emptyList()
        courseIds.forEach { course(it) }
        val orderId = "order-${s.array("courseOrders").size() + 1}"
        s.array("courseOrders").add(JsonObject().apply {
            addProperty("orderId", orderId); addProperty("userId", me); addProperty("paid", false)
            add("courseIds", JsonArray().apply { courseIds.forEach { add(it) } })
            listOf("couponCode", "redemptionId", "currentAmount", "isCouponApplied", "gatewayCode", "state").forEach { add(it, b.get(it) ?: JsonNull.INSTANCE) }
        })
        return JsonObject().apply {
            addProperty("status", "CREATED")
            add("data", JsonObject().apply {
                addProperty("orderId", orderId); addProperty("gatewayOrderId", "gw-$orderId"); addProperty("gatewayTimeout", 600)
            })
        }
    }
    s.route("POST", "v2/course/cart/addNew") { newOrder(it) }
    s.route("POST", "v2/course/order/create") { newOrder(it) }
    fun order(me: Int, orderId: String?) = s.array("courseOrders").map { it.asJsonObject }
        .firstOrNull { it.get("orderId").asString == orderId && it.get("userId").asInt == me } ?: throw StandInServer.Failure(406, "No such order")

    s.route("GET", "v2/course/payment/gateways") { r -> user(r); JsonObject().apply { add("data", s.array("paymentGateways")) } }

    // The order as the gateway is to take it, signed (SHA-256 of the payload); the signature is kept with the order.
    s.route("POST", "v2/course/cart/signedPayload") { r ->
        val o = order(user(r).get("id").asInt, r.bodyObject.get("orderId")?.asString)
        val payload = StandInServer.gson.toJson(o)
        val signature = MessageDigest.getInstance("SHA-256").digest(payload.toByteArray()).joinToString("") { "%02x".format(it) }
        o.addProperty("signature", signature)
        JsonObject().apply {
            add("data", JsonObject().apply { add("orderId", o.get("orderId")); addProperty("payload", payload); addProperty("signature", signature) })
        }
    }

    // A subscription records the order's courses (or the one course a purchase without an order names)
    // as bought by its user; only a paid checkout reaches it.
    s.route("POST", "v2/course/cart/subscribe") { r ->
        val me = user(r).get("id").asInt
        val b = r.bodyObject
        val order = s.array("courseOrders").map { it.asJsonObject }
            .firstOrNull { it.get("orderId").asString == b.get("orderId")?.asString && it.get("userId").asInt == me }
            ?: b.get("courseId")?.let { id -> course(id.asInt); JsonObject().apply { add("courseIds", JsonArray().apply { add(id) }) } }
            ?: order(me, b.get("orderId")?.asString)
        if (b.get("paymentTransactionId")?.asString.isNullOrEmpty()) throw StandInServer.Failure(406, "The order is not paid")
        order.addProperty("paid", true)
        order.getAsJsonArray("courseIds").forEach { id ->
            s.array("coursePurchases").add(JsonObject().apply { addProperty("userId", me); add("courseId", id) })
        }
        JsonObject().apply { add("subscribeCartDataModel", JsonObject().apply { add("showMessage", JsonNull.INSTANCE) }) }
    }

    s.route("GET", "v2/course/recommended/courses") { r ->
        user(r)
        val ids = s.state.getAsJsonObject("recommendedCourses").getAsJsonArray(r.query["courseId"] ?: "")
        JsonObject().apply {
            add("data", JsonObject().apply {
                ids?.forEach { id -> course(id.asInt).let { c -> add(id.asString, JsonObject().apply { add("name", c.get("name")); add("price", c.get("price")) }) } }
            })
        }
    }

    fun ownCourse(r: StandInServer.Request, id: Int): JsonObject {
        val c = course(id)
        if (c.get("ownerId").asInt != user(r).get("id").asInt) throw StandInServer.Failure(406, "Only the course's tutor can change it")
        return c
    }
    // Publishing closes the screen; unpublishing keeps it, with a dialog when the course has buyers.
    s.route("PUT", "v2/course/status") { r ->
        val b = r.bodyObject
        val c = ownCourse(r, b.get("courseId").asInt)
        c.add("status", b.get("status"))
        val buyers = s.array("coursePurchases").any { it.asJsonObject.get("courseId").asInt == c.get("id").asInt }
        JsonObject().apply {
            addProperty("message", if (b.get("status").asInt == 1) "Course status updated" else "Course unpublished")
            add("publishUnpublishModel", if (b.get("status").asInt == 1) JsonNull.INSTANCE
                else JsonObject().apply { addProperty("isOpenModal", if (buyers) 1 else 0) })
        }
    }
    s.route("DELETE", "v2/course/delete/{courseId}") { r ->
        val c = ownCourse(r, r.pathParams.getValue("courseId").toInt())
        s.array("storeCourses").remove(c)
        message("Course deleted")
    }
    s.route("POST", "/v2/course/feature/status/update") { r ->
        val b = r.bodyObject
        ownCourse(r, b.get("courseId").asInt).add("featured", b.get("status"))
        message("Course marked as featured")
    }
    fun instalment(r: StandInServer.Request): Pair<JsonObject, JsonElement> {
        val c = ownCourse(r, r.bodyObject.get("courseId").asInt)
        return c to (c.getAsJsonArray("installments")?.firstOrNull { it.asJsonObject.get("id").asInt == r.bodyObject.get("activeInstallmentId")?.asInt }
            ?: throw StandInServer.Failure(406, "No such instalment"))
    }
    s.route("POST", "v2/course/installment/alert") { r ->
        val (c, part) = instalment(r)
        c.add("activeInstallmentId", part.asJsonObject.get("id"))
        message("Instalment activated")
    }
    s.route("POST", "v2/course/installment/delete") { r ->
        val (c, part) = instalment(r)
        c.getAsJsonArray("installments").remove(part)
        c.remove("activeInstallmentId")
        message("Instalment removed")
    }
    s.route("PUT", "v2/course/shared/permissions/{courseId}") { r ->
        val permissions = ownCourse(r, r.pathParams.getValue("courseId").toIntOrNull() ?: -1).getAsJsonArray("resellPermissions")
        r.bodyObject.entrySet().forEach { (key, status) ->
            permissions.map { it.asJsonObject }.firstOrNull { it.get("key").asString == key }?.add("status", status)
                ?: throw StandInServer.Failure(406, "No permission $key")
        }
        message("Permissions updated")
    }
    s.route("GET", "v2/course/courseTabList/{courseId}") { r ->
        user(r)
        JsonObject().apply { add("tabs", course(r.pathParams.getValue("courseId").toIntOrNull() ?: -1).get("tabOrder") ?: JsonArray()) }
    }

    // A course's upcoming live classes (its liveSessionIds among the live sessions, ended ones left out), paged.
    fun live(id: Int?) = s.array("liveSessions").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
        ?: throw StandInServer.Failure(404, "No such live class")
    s.route("GET", "v2/course/live/upcoming") { r ->
        user(r)
        val lives = course(r.query["courseId"]?.toIntOrNull() ?: -1).getAsJsonArray("liveSessionIds")
            ?.map { live(it.asInt) }?.filter { it.get("status").asString != "ENDED" } ?: emptyList()
        val page = lives.drop(r.query["offset"]?.toIntOrNull() ?: 0).take(r.query["limit"]?.toIntOrNull() ?: 20)
        JsonObject().apply {
            add("upcomingDataModel", JsonObject().apply {
                add("upcomingLiveModelList", JsonArray().apply { page.forEach { l -> add(JsonObject().apply { add("id", l.get("id")); add("title", l.get("title")) }) } })
            })
        }
    }
    fun joined(l: JsonObject) = JsonObject().apply { add("data", JsonObject().apply { add("id", l.get("id")); add("type", l.get("type")) }) }
    s.route("POST", "v2/live/classes/student") { r ->
        val me = user(r).get("id").asInt
        val l = live(r.bodyObject.get("liveSessionId")?.asInt)
        if (l.getAsJsonArray("students").none { it.asInt == me }) l.getAsJsonArray("students").add(me)
        joined(l)
    }
    s.route("POST", "/v2/live/classes/schedule/createSession") { r ->
        val l = live(r.bodyObject.get("liveSessionId")?.asInt)
        if (l.get("tutorId").asInt != user(r).get("id").asInt) throw StandInServer.Failure(406, "Only the class's tutor can start it")
        l.addProperty("status", "CREATED")
        joined(l)
    }
    s.route("GET", "v2/org/monkey") { r ->
        user(r)
        val survey = s.state.getAsJsonArray("surveys")?.map { it.asJsonObject }?.firstOrNull { it.get("screen").asString == r.query["screen"] && it.get("screenParam")?.asString == r.query["screenParam"] }
        JsonObject().apply { add("data", survey?.let { JsonObject().apply { addProperty("type", 0); add("surveyHash", it.get("hash")) } } ?: JsonNull.INSTANCE) }
    }

    // Graph queries of the course and coupon screens, told apart by their text.
    fun coupon(code: String?) = s.array("coupons").map { it.asJsonObject }.firstOrNull { it.get("code").asString.equals(code, true) }
    fun couponFields(c: JsonObject) = JsonObject().apply {
        c.entrySet().filter { it.key != "history" && it.key != "ownerId" }.forEach { add(it.key, it.value) }
    }
    fun errors(text: String) = JsonObject().apply {
        add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", text) }) })
        add("data", JsonNull.INSTANCE)
    }
    fun couponsFor(courseId: Int?) = s.array("coupons").map { it.asJsonObject }
        .filter { !it.get("isExpired").asBoolean && (courseId == null || it.getAsJsonArray("courseIds").any { id -> id.asInt == courseId }) }
    fun couponList(list: List<JsonObject>, offset: Int = 0, limit: Int = 20) = JsonObject().apply {
        add("data", JsonObject().apply {
            add("couponsList", JsonArray().apply { list.drop(offset).take(limit).forEach { add(couponFields(it)) } })
            addProperty("totalCount", list.size)
        })
    }

    // The tutor's check of a code: an empty coupon list when no coupon has it.
    s.graphQueryWhere({ it.contains("coupon(code:") && it.contains("coupon:[]") }) { _, v ->
        graphUser(v)
        val c = coupon(v.get("code")?.asString)
        JsonObject().apply {
            add("data", JsonObject().apply { add("coupon", c?.let { JsonObject().apply { add("id", it.get("id")) } } ?: JsonArray()) })
        }
    }
    s.graphQueryWhere({ it.contains("updateHistory") }) { _, v ->
        graphUser(v)
        val c = coupon(v.get("code")?.takeIf { it.isJsonPrimitive }?.asString) ?: return@graphQueryWhere errors("No coupon with this code")
        JsonObject().apply { add("data", c.getAsJsonArray("history")) }
    }
    s.graphQueryWhere({ it.contains("coupon(code:") && it.contains("startDateTime") && !it.contains("mutation") }) { _, v ->
        graphUser(v)
        val c = coupon(v.get("code")?.asString) ?: return@graphQueryWhere errors("No coupon with this code")
        JsonObject().apply { add("data", JsonObject().apply { add("coupon", couponFields(c)) }) }
    }
    s.graphQueryWhere({ it.contains("validator") && it.contains("couponAmount") }) { _, v ->
        val amount = v.get("amount")?.asInt ?: Regex("amount:\\s*(-?\\d+)").find(v.toString())?.groupValues?.get(1)?.toInt() ?: -1
        JsonObject().apply { add("data", JsonObject().apply { add("validator", JsonObject().apply { addProperty("couponAmount", amount in 1..100) }) }) }
    }
    s.graphQueryWhere({ it.contains("redeem(courseIds") }) { _, v ->
        val me = graphUser(v).get("id").asInt
        val c = coupon(v.get("code")?.asString) ?: return@graphQueryWhere errors("Invalid coupon code")
        val courseId = v.get("courseId")?.asString?.toIntOrNull()
        if (c.get("isExpired").asBoolean) return@graphQueryWhere errors("This coupon has expired")
        if (!c.get("isApplicableToAllCourses").asBoolean && c.getAsJsonArray("courseIds").none { it.asInt == courseId })
            return@graphQueryWhere errors("This coupon does not apply to this course")
        val id = "rd-${s.array("redeems").size() + 1}"
        s.array("redeems").add(JsonObject().apply {
            addProperty("id", id); addProperty("userId", me); add("code", c.get("code")); addProperty("courseId", courseId); addProperty("state", "CLAIMED")
        })
        JsonObject().apply { add("data", JsonObject().apply { addProperty("id", id) }) }
    }
    s.graphQueryWhere({ it.contains("reverse(") }) { _, v ->
        val me = graphUser(v).get("id").asInt
        val redeem = s.array("redeems").map { it.asJsonObject }.firstOrNull {
            it.get("id").asString == v.get("redemptionId")?.asString && it.get("userId").asInt == me && it.get("state").asString == "CLAIMED"
        } ?: return@graphQueryWhere errors("Nothing to remove")
        redeem.addProperty("state", "REVERSED")
        JsonObject().apply { add("data", JsonObject().apply { add("id", redeem.get("id")); addProperty("state", "REVERSED") }) }
    }
    fun discount(c: JsonObject, price: Double): Double {
        val off = if (c.get("discountType").asString == "PERCENTAGE") price * c.get("amount").asDouble / 100 else c.get("amount").asDouble
        return c.get("maxAmount")?.takeIf { !it.isJsonNull }?.asDouble?.let { minOf(off, it) } ?: off
    }
    // The coupon of the course that takes the most off its price; data null when none applies.
    s.graphQueryWhere({ it.contains("optimumCoupon") }) { _, v ->
        graphUser(v)
        val courseId = v.getAsJsonArray("courseIds")?.firstOrNull()?.asString?.toIntOrNull()
        val price = course(courseId ?: -1).get("price").asDouble
        val best = couponsFor(courseId).maxByOrNull { discount(it, price) }
        JsonObject().apply {
            add("data", best?.let {
                JsonObject().apply {
                    add("optimumCoupon", JsonObject().apply { add("coupon", couponFields(it)); addProperty("maxDiscount", discount(it, price)); addProperty("hasCoupon", true) })
                }
            } ?: JsonNull.INSTANCE)
        }
    }
    // Course price and coupons: the paged list of a course's coupons, or the claimed one (coursePrice queries).
    s.graphQueryWhere({ it.contains("coupons(limit:\$limit") }) { _, v ->
        graphUser(v)
        couponList(couponsFor(v.get("courseId")?.asString?.toIntOrNull()), v.get("offset")?.asInt ?: 0, v.get("limit")?.asInt ?: 20)
    }
    s.graphQueryWhere({ it.contains("coursePrice(") }) { _, v ->
        val me = graphUser(v).get("id").asInt
        val courseIds = (v.get("courseIds") as? JsonArray)?.map { it.asString } ?: listOfNotNull(v.get("courseId")?.asString)
        val claimed = s.array("redeems").map { it.asJsonObject }
            .filter { it.get("userId").asInt == me && it.get("state").asString == "CLAIMED" && it.get("courseId").asString in courseIds }
            .mapNotNull { r -> coupon(r.get("code").asString)?.deepCopy()?.apply { add("redeemId", r.get("id")) } }
        // the price to pay: the courses' prices less the first claimed coupon
        val price = courseIds.sumOf { course(it.toInt()).get("price").asDouble }
        couponList(claimed).apply { getAsJsonObject("data").addProperty("price", price - (claimed.firstOrNull()?.let { discount(it, price) } ?: 0.0)) }
    }
}


