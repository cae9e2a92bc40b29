/*
 * An empty generic class; its type parameter T appears in no member.
 */
package co.valmera.app.data.model.batch.list

class BatchDetailResponseModel<T>
