/*
 * Declares helpers that turn an attachment string into a file extension or a file name, and that
 * may supply a fallback attachment.
 */
package app.account.viewmodel

interface AttachmentUtils {

    fun getFileExtension(attachment: String): String

    fun extractFileName(attachment: String): String

    fun getFallbackAttachment(): String?

}
