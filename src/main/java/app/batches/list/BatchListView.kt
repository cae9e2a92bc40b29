/*
 * Declares the batch list presenter contract as an MvpPresenter of V, with no methods of its own.
 */
package app.batches.list

import app.account.viewmodel.MvpPresenter

interface BatchListView<V : app.account.viewmodel.MvpView> : MvpPresenter<V>
