/*
 * Wraps the continue-learning payload; fields the response omits stay null.
 */
package co.valmera.app.data.model.wellenia.Continue

/**
 * The continue learning card's data. newPosition, when set, is where the card moves to in the list.
 */
class ContinueBaseResponseModel {
    var data: ContinueLearningModel? = null
    var newPosition: Int? = null
}
