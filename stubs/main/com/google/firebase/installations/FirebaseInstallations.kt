// Plain stand-in for Firebase Installations, whose server can't be reached here: the token is made
// on the device and kept for the process; nothing goes over the network.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstallations private constructor() {

    private val token = InstallationTokenResult(UUID.randomUUID().toString())

    /**
     * forceRefresh is ignored here; in Firebase, true forces a new token.
     */
    fun getToken(forceRefresh: Boolean): Task<InstallationTokenResult> = Tasks.forResult(token)

    companion object {
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance() = instance
    }
}

class InstallationTokenResult(val token: String)
