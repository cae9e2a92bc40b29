/*
 * Stand-in for the 100ms live-video SDK (live.hms.video), which no registry serves and whose
 * servers can't be had here: the error its calls report.
 */
package live.hms.video.error

class HMSException(
    val code: Int,
    val description: String,
    val action: String = "NONE",
    override val message: String = description
) : Exception(message)
