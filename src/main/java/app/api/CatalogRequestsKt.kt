/*
 * Builds catalog API requests for a publication's owner, its collections and its mastheads, each
 * as a Single that maps the JSON reply into a model. Collections chain two calls: the owner lookup
 * supplies the profile id, that profile's collections are fetched, and the reply is paired with
 * the id and turned into a CollectionList.
 */
@file:JvmName("CatalogRequestsKt")

package app.api

import app.model.CollectionList
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.net.ApiRequest
import profile.OwnerProfile

fun fetchOwner(
    s: Service,
    cid: String
): io.reactivex.Single<OwnerProfile> = ApiRequest(s, "catalog/publications/$cid/owner")
    .get()
    .map(OwnerMapper::invoke)

fun fetchCollections(
    b: Service,
    cid: String
): io.reactivex.Single<CollectionList> = fetchOwner(b, cid)
    .flatMap { profile ->
        @Suppress("UNCHECKED_CAST")
        (ArticleCollectionsApi.getUserCollections(b, profile.id) as io.reactivex.Single<com.google.gson.JsonElement>)
            .map(PairWithCid(profile)::invoke)
    }
    .map(CollectionsMapper::invoke)

fun fetchMastheads(
    s: Service?,
    cid: String
): io.reactivex.Single<MastheadInfo> = ApiRequest(s, "catalog/publications/$cid/mastheads")
    .get()
    .map(MastheadMapper::invoke)
