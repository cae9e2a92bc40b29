package app.injection.module

import app.batch.timetable.TimetablePresenter
import app.batch.timetable.TimetablePresenterImpl
import app.batch.timetable.TimetableView
import app.tutor.addclass.mvp.AddClassPresenter
import app.tutor.addclass.mvp.AddClassPresenterImpl
import app.tutor.addclass.mvp.AddClassView
import dagger.Module
import dagger.Provides

@Module(includes = [AuthViewModelModule::class, TutorViewModelModule::class])
class ActivityModule {

    // region tutor screens

    @Provides
    fun provideTimetablePresenter(presenter: TimetablePresenterImpl<TimetableView>): TimetablePresenter<TimetableView> = presenter

    @Provides
    fun provideAddClassPresenter(presenter: AddClassPresenterImpl<AddClassView>): AddClassPresenter<AddClassView> = presenter

    // endregion
}
