/*
 * Stand-in for the runtime-permission library's permission enum that the code names by its shrunk
 * name (q.a.c, q.a.c_2), which can't be identified or had here: one constant per
 * Android permission the app asks for.
 */
package q.a

import android.Manifest

enum class c_2(val permission: String) {
    CAMERA(Manifest.permission.CAMERA),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    companion object {
        /** The constant of an Android permission string; null for one the library doesn't know. */
        @JvmStatic
        fun of(permission: String): c_2? = values().firstOrNull { it.permission == permission }
    }
}

typealias c = c_2
