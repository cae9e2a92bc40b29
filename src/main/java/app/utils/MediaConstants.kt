package app.utils

/** Media kinds a content item may carry. */
object MediaConstants {

    /** A video's player, as the content's videoType names it. */
    enum class VideoType(val type: String) {
        YOUTUBE("youtube"),
        /** A live class's recording kept by the live-video service, played from its url like a download. */
        AGORA("agora"),
        JW_PLAYER("jwplayer"),
        /** A stream hosted with the content (HLS). */
        EXO_HOSTED("hls")
    }
}
