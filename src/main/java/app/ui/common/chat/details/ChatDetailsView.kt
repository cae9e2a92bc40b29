/*
 * Declares ChatDetailsView, an empty marker interface without any members.
 */
package app.ui.common.chat.details

interface ChatDetailsView
