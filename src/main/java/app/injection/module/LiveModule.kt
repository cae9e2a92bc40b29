/*
 * Declares bindings with @Binds only, so Dagger substitutes each implementation for its interface
 * without a method body. The view model entries go into a map keyed by class. Each parameter type
 * must itself be injectable.
 */
package app.injection.module

import androidx.lifecycle.ViewModel
import app.chat.category.select.CategoryPresenter
import app.chat.category.select.CategoryPresenterImpl
import app.chat.category.select.CategoryView
import app.di.module.ViewModelKey
import app.ui.chat.users.ChatUsersPresenter
import app.ui.chat.users.ChatUsersView
import app.ui.chat.users.MvpPresenter
import co.valmera.app.ui.chat.participants.ChatParticipantsMvpPresenter
import co.valmera.app.ui.chat.participants.ChatParticipantsMvpView
import co.valmera.app.ui.chat.participants.ChatParticipantsPresenter
import app.livesession.viewmodel.SessionMenuViewModel
import app.livesession.viewmodel.SettingsViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Live classes: the session screen's view models, for ViewModelFactory's map (the screen and its
 * panels get them through it), and the presenters of the chat screens.
 */
@Module
abstract class LiveModule {

    @Binds
    abstract fun bindCategoryPresenter(presenter: CategoryPresenterImpl<CategoryView>): CategoryPresenter<CategoryView>

    @Binds
    abstract fun bindChatParticipantsPresenter(
        presenter: ChatParticipantsPresenter<ChatParticipantsMvpView>
    ): ChatParticipantsMvpPresenter<ChatParticipantsMvpView>

    /**
     * This MvpPresenter is the one in app.ui.chat.users, not the same-named type in
     * app.account.viewmodel that ActivityModule binds.
     */
    @Binds
    abstract fun bindChatUsersPresenter(presenter: ChatUsersPresenter<ChatUsersView>): MvpPresenter<ChatUsersView>

    /**
     * Two map entries under the same class key anywhere in the component fail the build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SessionMenuViewModel::class)
    abstract fun bindSessionMenuViewModel(viewModel: SessionMenuViewModel): ViewModel
}
