/*
 * Holds two nullable URLs from the upload response, and both stay null until filled.
 */
package co.valmera.app.data.model.s3Upload

/**
 * Where to upload a file (signedUrl, for a PUT) and where it can be fetched afterwards (url).
 */
class UploadResponseModel {
    var signedUrl: String? = null
    var url: String? = null
}
