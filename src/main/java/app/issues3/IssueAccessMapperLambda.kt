/*
 * Turns the get-issues reply sent by confirmIssuePurchase into an access status. A success is
 * parsed with the repository's status parser, and a failure rethrows its exception.
 */
package app.issues3

import app.network.request.DqFailure
import app.network.request.DqResponse
import app.network.request.DqSuccess

class IssueAccessMapperLambda(val repository: IssuesRepository) : (DqResponse) -> Any? {

    override fun invoke(dqResponse: DqResponse): Any? {

        return with(dqResponse.response) {

            when (this) {
                is DqSuccess -> repository.xmlNodeToIssueAccessStatusMapper.parseStatus(this.xml)
                is DqFailure -> throw this.exception
            }
        }
    }
}
