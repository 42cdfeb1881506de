/*
 * Places an order and emits the created order only after the rider's passes have been fetched
 * again. The request's payment type picks the iDEAL or the regular repository call. A reply
 * carrying errors becomes an Observable error built from its first error. Otherwise the pass cache
 * is cleared and a pass fetch is started. Its callback emits the order held in the purchase reply
 * and then completes.
 */
package co.tallato.domain.interactor.product;

import android.app.Application;

import androidx.annotation.Nullable;

import co.tallato.domain.error.TallatoException;
import co.tallato.domain.interactor.UseCase;
import co.tallato.domain.interactor.product.order.PurchaseRequestValues;
import co.tallato.domain.model.common.BMResponse;
import co.tallato.domain.repository.ProductRepository;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetAvailablePasses;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.model.common.Order;
import co.tallato.sdk.passcache.PassCacheManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;

/**
 * Places an order ({@code POST /v4.0/orders}, or {@code /v4.0/orders/ideal} for an iDEAL order), fetches
 * the rider's passes again and then emits the created order; a reply with errors fails with its first
 * error.
 */
public class PurchaseOrderUseCase extends UseCase<PurchaseRequestValues, Order, ProductRepository> {

    /**
     * Kept here because the base class's application field is private; the pass fetch needs it.
     */
    private final Application application;

    @Inject
    public PurchaseOrderUseCase(ProductRepository repository, @Named("Thread") Scheduler threadScheduler,
                                @Named("PostExecution") Scheduler postExecutionScheduler, Application application) {
        super(repository, threadScheduler, postExecutionScheduler, application);
        this.application = application;
    }

    @Override
    protected Observable<Order> buildObservable(PurchaseRequestValues requestValues) {
        // Precondition: the request must be a PurchaseOrderRequestValues, so execute with null
        // request values would fail at this line.
        PurchaseOrderRequestValues values = (PurchaseOrderRequestValues) requestValues;
        // The match is exact and case-sensitive, so a payment type of "ideal" takes the regular
        // endpoint; both calls send an empty map of extra values.
        Observable<BMResponse> call = "IDEAL".equals(values.createOrder.getPaymentType())
                ? repository.purchaseProductsForIdeal(values.createOrder, Collections.emptyMap())
                : repository.purchaseProducts(values.createOrder, Collections.emptyMap());
        // Errors after the first are dropped.
        return call.flatMap(response -> hasErrors(response)
                ? Observable.<Order>error(TallatoException.fromError(getErrorList(response).get(0)))
                : Observable.<Order>create(emitter -> {
                    PassCacheManager.get().evictAll();
                    // BUFFER holds the single order until downstream requests it.
                    new GetAvailablePasses(application, new OrderAfterPassesCallback(emitter, response), "available", "100", "1").execute();
                }, Emitter.BackpressureMode.BUFFER));
    }

    /**
     * Holds the emitter and the purchase reply, so the order can be emitted once the fetch
     * answers.
     */
    private static class OrderAfterPassesCallback implements GetAvailablePasses.GetPassesCallback {
        final Emitter emitter;
        final BMResponse responseValues;

        OrderAfterPassesCallback(Emitter emitter, BMResponse response) {
            this.emitter = emitter;
            this.responseValues = response;
        }

        /**
         * Local passes neither emit nor complete; only the cloud result or an error ends the
         * stream.
         */
        @Override
        public void onLocalPasses(ArrayList<Pass> localPass) {
        }

        @Override
        public void onCloudPasses(Passes cloudPasses) {
            // The order comes from the purchase reply, not from the fetched passes.
            this.emitter.onNext(this.responseValues.getData().getOrder());
            this.emitter.onCompleted();
        }

        @Override
        public void onError(@Nullable BMErrors errors) {
            if (errors != null && errors.getErrors() != null && !errors.getErrors().isEmpty()) {
                this.emitter.onError(TallatoException.fromError(co.tallato.domain.model.common.BMError.fromError(errors.getErrors().get(0))));
            }
        }
    }
}
