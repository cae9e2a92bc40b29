/*
 * Stand-in for the 100ms live-video SDK (live.hms.video), which no registry serves and whose
 * servers can't be had here. It keeps the rooms in memory, in this process: a client joins a room
 * with the auth token the app's backend gave it ("room=<id>;role=<role>"), and every change one
 * client makes to its peer (metadata, role) or sends (a direct message) reaches the other clients
 * of the room through their HMSUpdateListener, on the main thread. No audio or video is carried.
 */
package live.hms.video.sdk

import android.os.Handler
import android.os.Looper
import live.hms.video.error.HMSException
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.role.HMSRole
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class HMSSDK {

    private class Room(val id: String) {
        val clients = CopyOnWriteArrayList<HMSSDK>()
    }

    private val main = Handler(Looper.getMainLooper())
    private var room: Room? = null
    private var listener: HMSUpdateListener? = null

    var localPeer: HMSLocalPeer? = null
        private set

    /** The roles every room has: the tutor's, a student's, and a student's who may speak. */
    val roles: List<HMSRole> = ROLES

    /** Every peer of the joined room, this client's own first. */
    val peers: List<HMSPeer>
        get() = room?.clients?.mapNotNull { it.localPeer }?.sortedBy { if (it === localPeer) 0 else 1 } ?: emptyList()

    fun join(config: HMSConfig, listener: HMSUpdateListener) {
        val fields = config.authtoken.split(';').mapNotNull { it.split('=', limit = 2).takeIf { p -> p.size == 2 } }
            .associate { it[0] to it[1] }
        val roomId = fields["room"]
        val role = ROLES.firstOrNull { it.name == fields["role"] }
        if (roomId == null || role == null) {
            main.post { listener.onError(HMSException(401, "Invalid auth token")) }
            return
        }
        this.listener = listener
        val joined = rooms.getOrPut(roomId) { Room(roomId) }
        room = joined
        val peer = HMSLocalPeer(UUID.randomUUID().toString(), config.userName, config.customerUserID, role, config.metadata)
        localPeer = peer
        joined.clients += this
        main.post { listener.onJoin(roomId) }
        others().forEach { it.notify(HMSPeerUpdate.PEER_JOINED, peer) }
    }

    fun leave() {
        val peer = localPeer ?: return
        room?.clients?.remove(this)
        others().forEach { it.notify(HMSPeerUpdate.PEER_LEFT, peer) }
        room = null
        localPeer = null
    }

    fun changeMetadata(metadata: String, listener: HMSActionResultListener) {
        val peer = localPeer ?: return fail(listener, "Not joined")
        peer.metadata = metadata
        main.post { listener.onSuccess() }
        room?.clients?.forEach { it.notify(HMSPeerUpdate.METADATA_CHANGED, peer) }
    }

    /** Gives [forPeer] the role [toRole] (every client is told); [force] is accepted as given. */
    fun changeRole(forPeer: HMSPeer, toRole: HMSRole, force: Boolean, listener: HMSActionResultListener) {
        // The role is set at once whatever force says, while in the 100ms SDK a change without
        // force only sends the peer a request that it must accept.
        val target = room?.clients?.mapNotNull { it.localPeer }?.firstOrNull { it.peerID == forPeer.peerID }
            ?: return fail(listener, "No such peer in the room")
        target.hmsRole = toRole
        main.post { listener.onSuccess() }
        room?.clients?.forEach { it.notify(HMSPeerUpdate.ROLE_CHANGED, target) }
    }

    fun sendDirectMessage(message: String, type: String, peerTo: HMSPeer, listener: HMSActionResultListener) {
        val receiver = room?.clients?.firstOrNull { it.localPeer?.peerID == peerTo.peerID }
            ?: return fail(listener, "No such peer in the room")
        val sent = HMSMessage(message, type, localPeer)
        main.post { listener.onSuccess() }
        receiver.main.post { receiver.listener?.onMessageReceived(sent) }
    }

    private fun others() = room?.clients?.filter { it !== this } ?: emptyList()

    private fun notify(type: HMSPeerUpdate, peer: HMSPeer) {
        main.post { listener?.onPeerUpdate(type, peer) }
    }

    private fun fail(listener: HMSActionResultListener, description: String) {
        main.post { listener.onError(HMSException(400, description)) }
    }

    companion object {
        private val ROLES = listOf(HMSRole("teacher", 3), HMSRole("studenthandraise", 2), HMSRole("student", 1))
        private val rooms = ConcurrentHashMap<String, Room>()
    }
}
