/*
 * Lists ChatManager's participants through a RoomAdapter built over that list, and redraws when
 * the participant count changes or a message arrives. The hand-raise flag comes from the arguments
 * that newInstance stores, so requireArguments throws if the fragment was made any other way.
 */
package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.chat.ChatManager
import app.room.adapter.RoomAdapter
import co.khal.huvon.R

/**
 * The session menu's room page: the participants ChatManager holds, with their raised hands.
 */
class LiveRoomFragment : Fragment() {

    private var adapter: RoomAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root of the inflated layout must itself be the RecyclerView, or this cast fails.
        val list = view as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        val roomAdapter = RoomAdapter(ChatManager.getInstance().participants, requireArguments().getBoolean(HAND_RAISE_ENABLED))
        adapter = roomAdapter
        list.adapter = roomAdapter
        ChatManager.getInstance().participantCountLiveData.observe(viewLifecycleOwner) { refresh() }
        // Every chat message also redraws the list, so state carried through the chat appears
        // without a change in the participant count.
        ChatManager.getInstance().newMessageLiveData.observe(viewLifecycleOwner) { refresh() }
    }

    /** Shows the participants again (who is there, whose hand is up). */
    fun refresh() {
        // Does nothing until onViewCreated has set the adapter.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val HAND_RAISE_ENABLED = "HAND_RAISE_ENABLED"

        /** handRaiseEnabled: raised hands come through the live-video room (else through the chat). */
        fun newInstance(handRaiseEnabled: Boolean) = LiveRoomFragment().apply {
            arguments = Bundle().apply { putBoolean(HAND_RAISE_ENABLED, handRaiseEnabled) }
        }
    }
}
