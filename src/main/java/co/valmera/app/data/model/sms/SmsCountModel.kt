package co.valmera.app.data.model.sms

class SmsCountModel
