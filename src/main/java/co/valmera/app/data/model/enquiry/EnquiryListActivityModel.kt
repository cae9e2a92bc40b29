/*
 * Declares an empty type that carries no fields or methods.
 */
package co.valmera.app.data.model.enquiry

class EnquiryListActivityModel
