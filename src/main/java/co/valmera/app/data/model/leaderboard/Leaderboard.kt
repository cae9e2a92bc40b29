package co.valmera.app.data.model.leaderboard

/**
 * A row of a leaderboard.
 */
class Leaderboard
