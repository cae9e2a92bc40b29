/*
 * All four fields are nullable; score is a Double, so it can hold fractional values.
 */
package co.valmera.app.data.model.leaderboard

/**
 * One row of a leaderboard.
 */
class Leaderboard {
    var rank: Int? = null
    var name: String? = null
    var imageUrl: String? = null
    var score: Double? = null
}
