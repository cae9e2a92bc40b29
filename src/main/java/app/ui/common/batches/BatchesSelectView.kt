/*
 * Declares BatchesSelectView, an empty marker interface without any members.
 */
package app.ui.common.batches

interface BatchesSelectView
