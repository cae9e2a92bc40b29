package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts

import co.valmera.app.ui.base.BaseActivity

class AddStudentFromContactsActivity : BaseActivity()
