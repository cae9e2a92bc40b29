package app.account.viewmodel

interface MvpView
