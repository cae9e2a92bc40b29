/*
 * Declares BalanceView, an empty marker interface without any members at all.
 */
package app.ui.common.profile.wallet.balance

interface BalanceView
