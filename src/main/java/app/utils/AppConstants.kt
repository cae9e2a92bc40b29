package app.utils

object AppConstants {

    enum class YesNo(val value: Int) {
        YES(1),
        NO(0),
        INVALID(-1)
    }

    enum class UserType(val value: Int) {
        TUTOR(1),
        STUDENT(2),
        PARENT(3),
        GUEST(4)
    }

    enum class AppMode(val type: Int) {
        MODE_LOGGED_OUT(0),
        MODE_LOGGED_IN(1)
    }
}
