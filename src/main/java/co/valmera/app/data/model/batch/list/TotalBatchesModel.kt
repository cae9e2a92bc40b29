/*
 * Declares only an empty type, with no fields or methods.
 */
package co.valmera.app.data.model.batch.list

class TotalBatchesModel
