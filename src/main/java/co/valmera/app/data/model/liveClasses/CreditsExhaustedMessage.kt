/*
 * Holds one nullable message; being Serializable lets it be written whole into a bundle.
 */
package co.valmera.app.data.model.liveClasses

import java.io.Serializable

/**
 * What is shown when the org's live class credits are used up; handed to the next screen as an
 * extra.
 */
class CreditsExhaustedMessage : Serializable {
    var message: String? = null
}
