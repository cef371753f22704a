/*
 * Rx consumer that dispatches on kind: kinds 0, 1 and 2 pass the value to target as a function,
 * and any other kind posts a FollowersProfile event pairing target's string with the FollowerList.
 */
package app.catalog

import app.events.FollowersProfile
import app.rx2.EventBus
import social.FollowerList

class ActionConsumer(
    private val target: Any,
    private  val kind:Int
) : io.reactivex.functions.Consumer<Any> {

    @Throws(Throwable::class)
    override fun accept(t: Any) {
        when(kind){
            0-> (target as (Any) -> Unit).invoke(t)
            1-> (target as (Any) -> Unit).invoke(t)
            2-> (target as (Any) -> Unit).invoke(t)
            else -> EventBus.instance.post(FollowersProfile(target as String, t as FollowerList))
        }
    }

}
