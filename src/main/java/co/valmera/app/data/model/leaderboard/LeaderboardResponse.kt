/*
 * Every field sits under a nullable data and is nullable itself, including the boxed totalCount
 * and the leaderboard and batches lists.
 */
package co.valmera.app.data.model.leaderboard

import co.valmera.app.data.model.base.NameId

/**
 * A page of a leaderboard, its title, how many rows there are in all, and the batches it can be
 * filtered by.
 */
class LeaderboardResponse {
    var data: Data? = null

    class Data {
        var title: String? = null
        var totalCount: Int? = null
        var leaderboard: ArrayList<Leaderboard>? = null
        var batches: ArrayList<NameId>? = null
    }
}
