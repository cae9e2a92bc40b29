package app.navigation

import app.live.events.LiveEvent

/**
 * Asks the live session screen to show the session menu's tab [position] in [containerId]; type 1
 * only refreshes the room tab that is already shown.
 */
data class TabNavigationRequest(val containerId: Int, val position: Int, val type: Int) : LiveEvent()
