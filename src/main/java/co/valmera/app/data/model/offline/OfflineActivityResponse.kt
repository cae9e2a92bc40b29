package co.valmera.app.data.model.offline

/**
 * A class with no properties or methods.
 */
class OfflineActivityResponse
