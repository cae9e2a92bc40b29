package co.valmera.app.data.model

/**
 * A language the app can be shown in. Two locales are equal when all their fields are.
 */
data class LocaleModel(var languageCode: String? = null)
