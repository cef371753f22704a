/*
 * Accepts a service event when the issue has no service yet or when the service names match.
 */
package payment

import app.events.ServicePair

internal class IssueFilter(private val viewModel: PaymentViewModel) : Function1<ServicePair, Boolean> {

    override fun invoke(p0: ServicePair): Boolean {
        val service = viewModel.issueResponse.service
        return service == null || p0.service.name == service.name
    }
}
