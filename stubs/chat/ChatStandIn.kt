/*
 * Stand-in for the live classes' chat server (Socket.IO), which can't be had here. A netty-socketio
 * server on 127.0.0.1 and a free port that relays the events ChatManager emits and listens for:
 * it keeps each session's room (who joined, as tutor or student, under which connection id: a student's
 * get_students and a tutor's get_session_details are answered with its students), its
 * chat history, the class's start and end (only its tutor ends it), and its polls. A client signs
 * in with the access token the stand-in backend gave it (query authToken). It publishes its
 * address as the setting valmera.socketUrl, which the app's ChatSocketConfig reads.
 */
package stubs.chat

import com.corundumstudio.socketio.AckRequest
import com.corundumstudio.socketio.AuthorizationResult
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import stubs.server.StandInServer
import stubs.server.userFor

class ChatStandIn private constructor(private val backend: StandInServer) {

    /** A session's room: its chat history, polls, and whether the tutor ended the class. */
    private class Room {
        val history = CopyOnWriteArrayList<Map<String, Any?>>()
        val polls = ConcurrentHashMap<String, Poll>()
        var ended = false
    }

    private class Poll(val data: Map<String, Any?>) {
        /** userId -> the option the user picked; a second answer replaces the first. */
        val answers = ConcurrentHashMap<String, String>()
    }

    private val rooms = ConcurrentHashMap<String, Room>()
    private lateinit var io: SocketIOServer

    /** Every event a client sent, newest last ("event" to its data), for tests that check what was sent. */
    val received = CopyOnWriteArrayList<Pair<String, Any?>>()

    lateinit var url: String
        private set

    fun stop() {
        io.stop()
        System.clearProperty(SOCKET_URL_SETTING)
    }

    /** Starts a poll in [sessionId] (the app has no way to create one): its students are sent poll_created. */
    fun pushPoll(sessionId: String, question: String, options: List<String>): String {
        val pollId = UUID.randomUUID().toString()
        val poll = mapOf("pollId" to pollId, "sessionId" to sessionId, "question" to question, "options" to options)
        room(sessionId).polls[pollId] = Poll(poll)
        io.getRoomOperations(sessionId).sendEvent("poll_created", poll)
        return pollId
    }

    private fun room(sessionId: String) = rooms.getOrPut(sessionId) { Room() }

    private fun SocketIOClient.joined(): Map<String, Any?>? = get<Map<String, Any?>>(JOINED)

    private fun serve() {
        val port = ServerSocket(0).use { it.localPort }
        val config = Configuration().apply {
            hostname = "127.0.0.1"
            this.port = port
            authorizationListener = com.corundumstudio.socketio.AuthorizationListener { handshake ->
                val token = handshake.getSingleUrlParam("authToken")
                val user = runCatching { backend.userFor(token) }.getOrNull()
                if (user == null) AuthorizationResult.FAILED_AUTHORIZATION
                else AuthorizationResult(true, mapOf(USER_ID to user.get("id").asInt.toString()))
            }
        }
        io = SocketIOServer(config)

        on("join_session") { client, data, ack ->
            val sessionId = data["sessionId"].toString()
            client.set(JOINED, data)
            client.joinRoom(sessionId)
            ack.reply("joined")
            client.sendEvent("chat_msgs", room(sessionId).history.toList())
            io.getRoomOperations(sessionId).sendEvent("student_joined", client, data)
        }
        on("get_students") { client, data, ack ->
            val sessionId = data["sessionId"].toString()
            ack.reply("ok")
            client.sendEvent("session_students", students(sessionId))
        }
        on("get_session_details") { client, data, ack ->
            val sessionId = data["sessionId"].toString()
            ack.reply("ok")
            client.sendEvent("session_details", mapOf("sessionId" to sessionId, "streamKey" to streamKey(sessionId)))
            client.sendEvent("session_students", students(sessionId))
        }
        on("send_msg") { _, data, ack ->
            val sessionId = data["sessionId"].toString()
            room(sessionId).history += data
            ack.reply("sent")
            io.getRoomOperations(sessionId).sendEvent("update_chat", data)
        }
        on("student_events") { client, data, _ ->
            io.getRoomOperations(data["sessionId"].toString()).sendEvent("student_events", client, data)
        }
        on("start_class") { _, data, _ ->
            val sessionId = data["sessionId"].toString()
            room(sessionId).ended = false
            io.getRoomOperations(sessionId).sendEvent("class_started", mapOf(
                "sessionId" to sessionId, "streamKey" to (data["streamKey"] ?: streamKey(sessionId)),
                "isVideoDisabled" to false, "isAudioDisabled" to false, "isChatDisabled" to false,
                "cdnUrl" to "${backend.baseUrl}v1/live/hls/$sessionId.m3u8"))
        }
        on("end_class") { client, data, _ ->
            val sessionId = data["sessionId"].toString()
            if (client.get<String>(USER_ID) != session(sessionId)?.get("tutorId")?.asString) return@on
            room(sessionId).ended = true
            io.getRoomOperations(sessionId).sendEvent("class_ended", mapOf("sessionId" to sessionId, "expected" to true))
        }
        on("join_room") { client, data, ack ->
            client.joinRoom(data["sessionId"].toString())
            ack.reply("joined")
        }
        on("poll_submitted") { _, data, _ ->
            val sessionId = data["sessionId"].toString()
            val poll = room(sessionId).polls[data["pollId"].toString()] ?: return@on
            poll.answers[data["userId"].toString()] = data["option"].toString()
            @Suppress("UNCHECKED_CAST")
            val options = poll.data["options"] as List<String>
            val results = options.map { option -> mapOf("option" to option, "votes" to poll.answers.values.count { it == option }) }
            io.getRoomOperations(sessionId).sendEvent("poll_results", mapOf(
                "pollId" to poll.data["pollId"], "question" to poll.data["question"],
                "results" to results, "totalVotes" to poll.answers.size))
        }
        on("ping") { _, _, _ -> }

        io.addDisconnectListener { client ->
            val joined = client.joined() ?: return@addDisconnectListener
            val sessionId = joined["sessionId"].toString()
            val isTutor = joined["isTutor"] == true
            io.getRoomOperations(sessionId).sendEvent("student_events", client, mapOf(
                "userId" to joined["uid"], "sessionId" to sessionId, "event" to "DISCONNECTED", "eventType" to 155,
                "isAllowed" to false, "userType" to (if (isTutor) 0 else 1), "name" to joined["name"],
                "connectionID" to joined["connectionID"]))
            if (isTutor && !room(sessionId).ended) {
                io.getRoomOperations(sessionId).sendEvent("class_ended", client, mapOf("sessionId" to sessionId, "expected" to false))
            }
        }

        io.start()
        url = "http://127.0.0.1:$port"
        System.setProperty(SOCKET_URL_SETTING, url)
    }

    /** The students in [sessionId]'s room now, one entry each. */
    private fun students(sessionId: String) = io.getRoomOperations(sessionId).clients.mapNotNull { it.joined() }
        .filter { it["isTutor"] != true }
        .map { mapOf("userId" to it["uid"], "name" to it["name"], "sessionId" to sessionId) }
        .distinctBy { it["userId"] }

    private fun session(sessionId: String) =
        backend.state.getAsJsonArray("liveSessions")?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == sessionId }

    /** The stream key of the backend's live session [sessionId], or one made for it. */
    private fun streamKey(sessionId: String): String = session(sessionId)?.get("streamKey")?.asString ?: "stream-$sessionId"

    @Suppress("UNCHECKED_CAST")
    private fun on(event: String, handler: (SocketIOClient, Map<String, Any?>, AckRequest) -> Unit) {
        io.addEventListener(event, Any::class.java) { client, data, ack ->
            handler(client, (data as? Map<String, Any?>) ?: emptyMap(), ack)
            received += event to data
        }
    }

    private fun AckRequest.reply(text: String) {
        if (isAckRequested) sendAckData(text)
    }

    companion object {
        const val SOCKET_URL_SETTING = "valmera.socketUrl"
        private const val JOINED = "joined"
        private const val USER_ID = "userId"

        /** Starts a chat server beside [backend] (whose access tokens sign clients in) and points the app at it. */
        fun start(backend: StandInServer): ChatStandIn = ChatStandIn(backend).also { it.serve() }
    }
}
