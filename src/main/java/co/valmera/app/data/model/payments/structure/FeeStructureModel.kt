package co.valmera.app.data.model.payments.structure

/**
 * Declares a class with no members, so it holds no state.
 */
class FeeStructureModel
