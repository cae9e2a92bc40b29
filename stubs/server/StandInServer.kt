/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on 127.0.0.1 that
 * keeps its state in memory, seeded from seed.json beside it, and answers the endpoints the app's
 * jobs call by working from the request and that state. The start command and the tests start
 * one per run and point the app at it (the setting valmera.baseUrl).
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class StandInServer private constructor(val state: JsonObject) {

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: JsonElement,
        val pathParams: Map<String, String>
    ) {
        val bodyObject: JsonObject get() = if (body.isJsonObject) body.asJsonObject else JsonObject()

        fun header(name: String): String? = headers[name.lowercase()]
    }

    class Response(val status: Int, val body: JsonElement)

    /** Thrown by a handler that leaves the request to the next route registered for its path. */
    class Pass : RuntimeException()

    /** A request the server refuses, answered as {"message", "errorCode"} with [status]. */
    class Failure(val status: Int, message: String, val errorCode: String? = null) : RuntimeException(message)

    private class Route(val method: String, val pattern: List<String>, val handler: (Request) -> Any?)

    private val routes = CopyOnWriteArrayList<Route>()
    private val graphQueries = HashMap<String, (Request, JsonObject) -> Any?>()
    private val graphMatchers = CopyOnWriteArrayList<Pair<(String) -> Boolean, (Request, JsonObject) -> Any?>>()
    private lateinit var http: HttpServer

    /** Every request served, newest last ("METHOD path"), for tests that check what was sent. */
    val log = CopyOnWriteArrayList<Request>()

    lateinit var baseUrl: String
        private set

    /** Registers a handler; `{name}` segments of [path] are path parameters. */
    fun route(method: String, path: String, handler: (Request) -> Any?) {
        routes += Route(method, split(path), handler)
    }

    /** Registers the answer to a `/cams/graph-api` query named [name] (see [graphQueryName]). */
    fun graphQuery(name: String, handler: (Request, JsonObject) -> Any?) {
        graphQueries[name] = handler
    }

    /**
     * Registers the answer to the `/cams/graph-api` queries whose text passes [test]: for queries
     * that open with a variable list (`query ($token: String!) { withAuth ... }`), whose first word
     * names nothing. Tried before the names of [graphQuery].
     */
    fun graphQueryWhere(test: (String) -> Boolean, handler: (Request, JsonObject) -> Any?) {
        graphMatchers += test to handler
    }

    fun stop() {
        http.stop(0)
        System.clearProperty(BASE_URL_SETTING)
    }

    private fun serve() {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        System.setProperty(BASE_URL_SETTING, baseUrl)
    }

    private fun handle(exchange: HttpExchange) {
        val response = try {
            respond(read(exchange))
        } catch (failure: Failure) {
            error(failure.status, failure.message, failure.errorCode)
        } catch (e: Exception) {
            error(500, e.toString(), null)
        }
        val bytes = gson.toJson(response.body).toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(response.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun read(exchange: HttpExchange): Request {
        val uri = exchange.requestURI
        val query = LinkedHashMap<String, String>()
        uri.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            query[decode(k)] = decode(v)
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val text = exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8)
        val body = if (text.isBlank() || headers["content-type"]?.contains("json") == false) JsonNull.INSTANCE else JsonParser.parseString(text)
        return Request(exchange.requestMethod, split(uri.path).joinToString("/"), query, headers, body, emptyMap())
    }

    private fun respond(request: Request): Response {
        val segments = split(request.path)
        for (route in routes) {
            if (route.method != request.method || route.pattern.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.pattern.indices.all { i ->
                val p = route.pattern[i]
                if (p.startsWith("{") && p.endsWith("}")) {
                    params[p.substring(1, p.length - 1)] = decode(segments[i]); true
                } else p == segments[i]
            }
            if (!matches) continue
            val routed = Request(request.method, request.path, request.query, request.headers, request.body, params)
            log += routed
            val answer = try {
                route.handler(routed)
            } catch (pass: Pass) {
                log.remove(routed)
                continue
            }
            return ok(answer)
        }
        log += request
        throw Failure(404, "No such endpoint: ${request.method} ${request.path}")
    }

    private fun answerGraphQuery(request: Request): Any? {
        val body = request.bodyObject
        val query = body.get("query")?.takeIf { it.isJsonPrimitive }?.asString
            ?: throw Failure(400, "The body has no query")
        val variables = body.getAsJsonObject("variables") ?: JsonObject()
        // The handler is chosen from the query text alone and its whole answer is sent back, so
        // the fields a query selects are never read, unlike GraphQL, which returns only the
        // selected fields. With an operation name, as in `query GetTabs { storeTabs }`,
        // graphQueryName gives GetTabs, whereas GraphQL takes GetTabs as the operation's name and
        // storeTabs as the field asked for.
        val handler = graphMatchers.firstOrNull { it.first(query) }?.second
            ?: graphQueries[graphQueryName(query)] ?: throw Failure(400, "Unknown query: $query")
        return handler(request, variables)
    }

    companion object {
        const val BASE_URL_SETTING = "valmera.baseUrl"

        val gson: Gson = GsonBuilder().serializeNulls().create()

        /** Starts a server on a free port of 127.0.0.1, seeded afresh, and points the app at it. */
        fun start(): StandInServer {
            val seed = StandInServer::class.java.getResourceAsStream("/seed.json")
                ?: error("seed.json is not on the class path")
            val state = seed.reader(StandardCharsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
            val server = StandInServer(state)
            server.route("POST", "cams/graph-api") { server.answerGraphQuery(it) }
            registerRoutes(server)
            server.serve()
            return server
        }

        /**
         * A query's name is its first word after an optional `query` keyword and braces:
         * `query { storeTabs }` and `storeTabs` both name storeTabs.
         */
        fun graphQueryName(query: String): String =
            Regex("[A-Za-z_][A-Za-z0-9_]*").findAll(query).map { it.value }.firstOrNull { it != "query" } ?: ""

        /** The data of an answer: a JsonElement as it is, anything else through Gson. */
        fun ok(value: Any?): Response = Response(200, value as? JsonElement ?: gson.toJsonTree(value))

        fun error(status: Int, message: String?, errorCode: String?): Response =
            Response(status, JsonObject().apply {
                addProperty("message", message)
                addProperty("errorCode", errorCode)
            })

        private fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        private fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")
    }
}
