/*
 * The states a loading result moves through: loading, then success or error.
 */
package app.account.viewmodel

enum class ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
