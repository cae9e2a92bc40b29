/*
 * Declares an empty interface with no callbacks to implement.
 */
package app.ui.tutor.grow.templates

interface VideoTemplateView
