/*
 * Reuses the participants screen for a group that doesn't exist yet and creates the group on the
 * first save of a name.
 */
package co.valmera.app.ui.common.chatV2.createGroup

import co.valmera.app.ui.chat.participants.ChatParticipantsActivity

/**
 * A new group chat: the name given in the group-name box creates it, and it then shows and takes
 * participants as ChatParticipantsActivity does. Opened by a CREATE_GROUP deeplink.
 */
class CreateGroupActivity : ChatParticipantsActivity() {

    override fun saveGroupName(name: String) {
        // An empty id means there is no group yet, so the name creates one with no members; the id
        // stored afterwards makes later saves rename it.
        if (conversationId.isNotEmpty()) super.saveGroupName(name)
        else presenter.createGroup(GROUP_CONVERSATION, name, ArrayList())
    }

    companion object {
        /** The conversation type of a group chat (1 is a one-to-one chat). */
        const val GROUP_CONVERSATION = 2
    }
}
