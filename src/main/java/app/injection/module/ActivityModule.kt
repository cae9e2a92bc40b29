package app.injection.module

import dagger.Module

@Module
class ActivityModule
