/*
 * Parses a successful get-issues reply into an access status with the repository's status parser.
 * It rethrows the exception that a failed reply carries.
 */
package app.issues3

import app.network.request.DqFailure
import app.network.request.DqResponse
import app.network.request.DqSuccess

class IssueAccessStatusLambda(val repository: IssuesRepository) : (DqResponse) -> Any? {

    override fun invoke(dqResponse: DqResponse): Any? {

        return with(dqResponse.response) {

            when (this) {
                is DqSuccess -> repository.xmlNodeToIssueAccessStatusMapper.parseStatus(this.xml)
                is DqFailure -> throw this.exception
            }
        }
    }
}
