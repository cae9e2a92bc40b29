/*
 * An empty class with no fields or methods; only its type exists.
 */
package co.valmera.app.data.model.base

class NameIdModelV1
