/*
 * An empty class with no fields and no behavior.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

class AddShipmentAddressModel
