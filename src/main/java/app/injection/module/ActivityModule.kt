package app.injection.module

import dagger.Module

@Module(includes = [AuthViewModelModule::class])
class ActivityModule
