/*
 * Declares AccountView, a marker interface with no members of its own.
 */
package app.ui.common.account

interface AccountView
