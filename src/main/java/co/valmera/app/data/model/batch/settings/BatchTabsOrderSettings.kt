package co.valmera.app.data.model.batch.settings

class BatchTabsOrderSettings
