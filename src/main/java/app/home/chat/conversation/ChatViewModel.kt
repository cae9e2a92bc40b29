/*
 * Stateless, empty view model that Dagger creates through its injectable constructor.
 */
package app.home.chat.conversation

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ChatViewModel @Inject constructor() : ViewModel()
