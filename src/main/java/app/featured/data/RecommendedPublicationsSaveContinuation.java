/*
 * Writes the recommended publications into the local newspapers table as featured flags and order
 * numbers, then announces the change. The i_2 input is unwrapped first, and an i_2.b_2 value means
 * nothing is written and no event is sent. Otherwise the cids are gathered in response order and a
 * Service is chosen. Inside one SQLite transaction, every newspaper of that service is reset, then
 * the listed cids are marked featured with ascending order numbers. A
 * FeaturedPublicationsUpdatedEvent is posted on the EventBus only after that transaction was
 * marked successful.
 */
package app.featured.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto;
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublicationsDto;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.di2.AppComponent2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.rx2.EventBus;

import app.events.FeaturedPublicationsUpdatedEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import wu.i_2;

import app.catalog.db.NewspaperCatalogDao;

import app.util.c0_2;
import app.util.v_2;

import logging.Logger;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$2", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedPublicationsSaveContinuation extends SuspendLambda implements Function2 {

    public Object input;

    public final DefaultFeaturedContentRepository repository;

    public RecommendedPublicationsSaveContinuation(DefaultFeaturedContentRepository defaultFeaturedContentRepository, kotlin.coroutines.Continuation<? super RecommendedPublicationsSaveContinuation> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = defaultFeaturedContentRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // Set only when the featured flags were written without an error
        boolean saved = false;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        wu.j_2.b(result);

        // The DTO is null both when b is an i_2.b_2 and when b itself is null, and either way the
        // whole write is skipped.
        RecommendedPublicationsDto recommendedPublicationsDto = (RecommendedPublicationsDto) (((i_2) this.input).b instanceof i_2.b_2 ? null : ((i_2) this.input).b);

        if (recommendedPublicationsDto != null) {
            DefaultFeaturedContentRepository defaultFeaturedContentRepository = this.repository;
            NewspaperCatalogDao newspaperCatalogDao = AppComponent2.getInstance().getSettings();
            Iterable featuredPublicationList = recommendedPublicationsDto.getItems();

            List cids = null;

            if (featuredPublicationList != null) {
                ArrayList destination = new ArrayList();

                // Publications without a cid are left out, so they are neither flagged nor given
                // an order number.
                for (Object item : featuredPublicationList) {
                    if (((FeaturedContentDto.Publication) item).getPublication().getCid() != null) {
                        destination.add(item);
                    }
                }

                ArrayList mapped = new ArrayList(v_2.n(destination));

                for (FeaturedContentDto.Publication publication : (List<FeaturedContentDto.Publication>) destination) {
                    mapped.add(publication.getPublication().getCid());
                }

                cids = mapped;
            }

            Objects.requireNonNull(defaultFeaturedContentRepository);
            // With a default service reachable, the service comes from c0_2.J over the service
            // config; otherwise the other factory supplies it. Its serviceId scopes both the reset
            // and every flag update.
            Service service = AppComponent2.getInstance().getServiceReachability().hasDefaultService() ? c0_2.J(AppComponent2.getInstance().getServiceManager().getServiceConfig()) : com.braze.ui.contentcards.view.b_2.a();
            Objects.requireNonNull(newspaperCatalogDao);
            SQLiteDatabase database = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();

            // A null database skips the write, which leaves saved false, so no event is posted.
            if (database != null) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("title_is_featured", Integer.valueOf(0));
                    contentValues.put("featured_order_num", Integer.valueOf(0));
                    database.beginTransaction();
                    // Clearing the service's rows first makes the cid list the complete featured
                    // set, so titles no longer recommended drop back to 0 and 0.
                    database.update("newspapers", contentValues, "service_id=?", new String[]{String.valueOf(service.serviceId)});

                    // cids is null only when items was null; the reset still commits, leaving the
                    // service with no featured titles.
                    if (cids != null) {
                        contentValues.put("title_is_featured", Integer.valueOf(1));
                        int i = 1;

                        // contentValues still holds title_is_featured 1, so each update changes
                        // only the order number. Example: cids [A, B] give A order 1 and B order
                        // 2, and a cid listed twice ends with its later number.
                        for (Object cid : cids) {
                            contentValues.put("featured_order_num", Integer.valueOf(i));
                            database.update("newspapers", contentValues, "cid=? AND service_id=?", new String[]{(String) cid, String.valueOf(service.serviceId)});
                            i++;
                        }
                    }

                    database.setTransactionSuccessful();
                    saved = true;
                } catch (Exception e) {
                    Logger.logError(e);
                } finally {
                    // Runs on both paths; it commits only when the transaction was marked
                    // successful and otherwise rolls back.
                    database.endTransaction();
                }
            }

            if (saved) {
                EventBus.instance.post(new FeaturedPublicationsUpdatedEvent());
            }
        }

        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation<Unit> create(Object value, @NotNull kotlin.coroutines.Continuation<?> continuation) {
        RecommendedPublicationsSaveContinuation lambda = new RecommendedPublicationsSaveContinuation(this.repository, (kotlin.coroutines.Continuation) continuation);
        lambda.input = value;
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) lambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Object outcome = ((i_2) value).b;
        // Only b is carried over into a fresh i_2 before create.
        return ((RecommendedPublicationsSaveContinuation) create(new i_2(outcome), (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
