package ralnetia

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable

/**
 * One setting carried over from the account a user leaves to the service they sign in to.
 */
interface AccountSettingsMigration {
    fun migrate(from: String, to: Service): Completable
}
