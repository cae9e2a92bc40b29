/*
 * An empty class that holds no data and defines no behaviour.
 */
package co.valmera.app.data.model.liveClasses

class LiveDataResponseModel
