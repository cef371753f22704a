package ralnetia

import com.evsanor.pressreader.android.core.Service
import app.api.CatalogItemLoader
import app.api.MyNewspapersRepository
import app.api.SubscriptionToggleAction
import su.a_2
import wt.b_2
import wt.o_2

/**
 * Copies one publication id: loads its catalog item, then toggles the subscription on service for
 * it.
 */
internal class ServiceCidCopier(private val service: Service) : Function1<String, o_2<*>> {
    override fun invoke(it: String): o_2<*> {
        val repository = MyNewspapersRepository()
        val catalogItem = ju.p_2(CatalogItemLoader(repository, it)).t(a_2.b)
        val completable: b_2 = eu.k_2(ju.k_2(catalogItem, SubscriptionToggleAction(repository, service)))
        // Expose the completion as an observable, using the fused form when the source offers one
        return if (completable is cu.c_2<*>) completable.b() else eu.s_2<Any>(completable)
    }
}
