package co.valmera.app

class ValmeraBuildInfo
