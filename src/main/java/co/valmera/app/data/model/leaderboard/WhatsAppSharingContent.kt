package co.valmera.app.data.model.leaderboard

import android.graphics.Bitmap

/**
 * What is shared on WhatsApp: an image and its caption.
 */
class WhatsAppSharingContent(var bitmap: Bitmap? = null, var text: String? = null)
