package app.ui.student.payments

interface PaymentsView
