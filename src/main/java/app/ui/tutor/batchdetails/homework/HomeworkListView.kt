/*
 * Declares an empty interface; implementers need add nothing.
 */
package app.ui.tutor.batchdetails.homework

interface HomeworkListView
