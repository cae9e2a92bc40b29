package app.injection.module

import dagger.Module

@Module(includes = [AuthViewModelModule::class, LiveModule::class])
class ActivityModule
