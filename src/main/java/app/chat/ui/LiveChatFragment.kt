/*
 * Shows the messages ChatManager keeps and sends typed text through it. The adapter reads
 * ChatManager's list on every count and bind, so it holds no copy. Each emission of
 * newMessageLiveData redraws the whole list and scrolls to the last message. The list therefore
 * shows only what ChatManager holds.
 */
package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.chat.ChatManager
import co.khal.huvon.R
import co.valmera.app.data.model.antmedia.Messages

/**
 * The live session's chat: the messages ChatManager holds, newest last, and a box to send one.
 */
class LiveChatFragment : Fragment() {

    /**
     * Created once with the fragment and reused across view recreations, since it holds no views.
     */
    private val adapter = MessagesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rvLiveMessages)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val input = view.findViewById<EditText>(R.id.etLiveMessage)
        view.findViewById<Button>(R.id.btnSendLiveMessage).setOnClickListener {
            // Blank or whitespace-only text is not sent. For example, "  hi " is sent as "hi", and
            // the box is then cleared.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                ChatManager.getInstance().sendMessage(text)
                input.setText("")
            }
        }
        // Bound to the view's lifecycle, so callbacks stop when the view is destroyed and a
        // recreated view adds one observer, not two.
        ChatManager.getInstance().newMessageLiveData.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            list.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private class MessagesAdapter : RecyclerView.Adapter<MessagesAdapter.Holder>() {

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        /**
         * A getter read on every call, so the count and binding follow ChatManager's current list.
         */
        private val messages: List<Messages> get() = ChatManager.getInstance().messages

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_message, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = messages[position]
            // An empty sender name shows only the text. For example, name "A" with message "hi"
            // gives "A: hi".
            holder.text.text = if (message.name.isEmpty()) message.message else "${message.name}: ${message.message}"
        }

        override fun getItemCount() = messages.size
    }
}
