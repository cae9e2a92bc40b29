package app.videostore.download

/** The outcome of a file download: the saved file's path, or why it failed. */
interface DownloadCallback {
    fun onError(errorMessage: String)
    fun onFailure(errorMessage: String)
    fun onSuccess(downloadFilePath: String)
}
