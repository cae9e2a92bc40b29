/*
 * Declares an empty interface; implementing it adds no behaviour.
 */
package app.ui.tutor.batches

interface BatchesView
