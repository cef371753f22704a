/*
 * An RxJava action that, when run, asks the user profile repository to fetch the profile for the
 * given service.
 */
package app.startup

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main

class ProfileLoadTask(
    private val main: Main,
    private val service: Service
) : io.reactivex.functions.Action {
    override fun run() {
        main.userProfileRepository.fetchProfile(service, true, false)
    }
}
