/*
 * Registration actions: DataProvided carries field data keyed by int ids, and Empty carries
 * nothing and is sent before the trial-dialog finish.
 */
package app.registration3

import android.util.SparseArray
import app.registration2.RegistrationFieldData
import app.contract.TagContract

sealed interface RegistrationEvent : TagContract {
    data class DataProvided(val model: SparseArray<RegistrationFieldData>) : RegistrationEvent {
        override fun toString(): String = "OnRegistrationDataProvided(model=$model)"
    }
    object Empty : RegistrationEvent
}
