/*
 * Declares an empty class: no properties, constructor parameters or methods.
 */
package app.course.overview

class AddressListResponse
