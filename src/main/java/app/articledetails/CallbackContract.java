/*
 * Marker interface that adds no members to those it inherits from TagContract.
 */
package app.articledetails;

import app.contract.TagContract;

public interface CallbackContract extends TagContract {
}
