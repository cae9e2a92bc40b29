package app.injection.module

import app.videostore.content.view.ContentFragmentView
import app.videostore.content.view.ContentPresenter
import app.videostore.content.view.ContentPresenterImpl
import app.videostore.courseoverview.CourseOverviewPresenter
import app.videostore.courseoverview.CourseOverviewPresenterImpl
import app.videostore.courseoverview.CourseOverviewView
import dagger.Module
import dagger.Provides
import e.a.a.u.c.p0.studentcourses.CoursesPresenter
import e.a.a.u.c.p0.studentcourses.CoursesPresenterImpl
import e.a.a.u.c.p0.studentcourses.StudentCoursesView

@Module(includes = [ViewModelMapModule::class, AuthViewModelModule::class])
class ActivityModule {

    // region videostore

    @Provides
    fun provideContentPresenter(presenter: ContentPresenterImpl<ContentFragmentView>): ContentPresenter<ContentFragmentView> = presenter

    @Provides
    fun provideCoursesPresenter(presenter: CoursesPresenterImpl<StudentCoursesView>): CoursesPresenter<StudentCoursesView> = presenter

    @Provides
    fun provideCourseOverviewPresenter(presenter: CourseOverviewPresenterImpl<CourseOverviewView>): CourseOverviewPresenter<CourseOverviewView> = presenter

    // endregion
}
