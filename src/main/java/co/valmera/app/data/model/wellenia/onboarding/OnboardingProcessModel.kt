/*
 * Wraps the onboarding progress payload; omitted fields stay null after JSON mapping.
 */
package co.valmera.app.data.model.wellenia.onboarding

/**
 * The onboarding progress card's data. newPosition, when set, is where the card moves to in the list.
 */
class OnboardingProcessModel {
    var data: OnboardingModel? = null
    var newPosition: Int? = null
}
