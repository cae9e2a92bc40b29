/*
 * Declares QuizView, an empty marker interface without any members at all.
 */
package app.ui.common.quiz

interface QuizView
