package co.valmera.app.data.model.leaderboard

import android.graphics.Bitmap

/**
 * What is shared of a leaderboard: a picture of its top rows and its title.
 */
class WhatsAppSharingContent(val bitmap: Bitmap?, val title: String?)
