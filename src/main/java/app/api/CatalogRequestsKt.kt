package app.api

import app.model.CollectionList
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.net.ApiRequest
import profile.OwnerProfile

fun fetchOwner(
    s: Service,
    cid: String
): wt.u_2<OwnerProfile> = ApiRequest(s, "catalog/publications/$cid/owner")
    .get()
    .s(OwnerMapper::invoke)

/**
 * Two requests run in sequence: the owner lookup supplies the id the collections request needs,
 * and that id is then set as ownerId.
 */
fun fetchCollections(
    b: Service,
    cid: String
): wt.u_2<CollectionList> = fetchOwner(b, cid)
    .n { profile ->
        fetchOwnerCollections(b, profile.id)
            .s(PairWithCid(profile)::invoke)
    }
    .s(CollectionsMapper::invoke)

/**
 * Unlike fetchOwner, this accepts a null service.
 */
fun fetchMastheads(
    s: Service?,
    cid: String
): wt.u_2<MastheadInfo> = ApiRequest(s, "catalog/publications/$cid/mastheads")
    .get()
    .s(MastheadMapper::invoke)
