/*
 * An empty class that holds no state.
 */
package co.valmera.app.data.model.resources

class AddBatchVideoResponseModel
