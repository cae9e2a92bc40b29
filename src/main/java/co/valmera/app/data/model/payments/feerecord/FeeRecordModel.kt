package co.valmera.app.data.model.payments.feerecord

/**
 * A class with no properties or methods, so instances carry no data.
 */
class FeeRecordModel
