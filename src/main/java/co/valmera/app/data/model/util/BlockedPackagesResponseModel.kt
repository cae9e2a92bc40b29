package co.valmera.app.data.model.util

class BlockedPackagesResponseModel
