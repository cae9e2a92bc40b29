/*
 * Declares an empty class; instances carry no fields.
 */
package app.ui.tutor.graph.payload

class GraphApiPayloadResponse
