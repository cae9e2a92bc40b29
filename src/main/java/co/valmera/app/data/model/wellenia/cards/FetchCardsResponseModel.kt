/*
 * Mirrors the nested response data.withAuth.cards; any missing level is null, so readers walk it
 * with null checks.
 */
package co.valmera.app.data.model.wellenia.cards

/**
 * The dashboard's card list (POST /cams/graph-api).
 */
class FetchCardsResponseModel {
    var data: Data? = null

    class Data {
        var withAuth: WithAuth? = null
    }

    class WithAuth {
        var cards: ArrayList<WelleNiaModel>? = null
    }
}
