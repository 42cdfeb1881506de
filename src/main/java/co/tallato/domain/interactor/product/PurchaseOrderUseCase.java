package co.tallato.domain.interactor.product;

import android.app.Application;

import co.tallato.domain.error.TallatoException;
import co.tallato.domain.interactor.UseCase;
import co.tallato.domain.interactor.product.order.PurchaseRequestValues;
import co.tallato.domain.repository.ProductRepository;
import co.tallato.sdk.model.common.Order;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Scheduler;

/**
 * Places an order ({@code POST /v4.0/orders}, or {@code /v4.0/orders/ideal} for an iDEAL order) and
 * emits the created order; a reply with errors fails with its first error.
 */
public class PurchaseOrderUseCase extends UseCase<PurchaseRequestValues, Order, ProductRepository> {

    @Inject
    public PurchaseOrderUseCase(ProductRepository repository, @Named("Thread") Scheduler threadScheduler,
                                @Named("PostExecution") Scheduler postExecutionScheduler, Application application) {
        super(repository, threadScheduler, postExecutionScheduler, application);
    }

    @Override
    protected Observable<Order> buildObservable(PurchaseRequestValues requestValues) {
        PurchaseOrderRequestValues values = (PurchaseOrderRequestValues) requestValues;
        Observable<co.tallato.domain.model.common.BMResponse> call = "IDEAL".equals(values.createOrder.getPaymentType())
                ? repository.purchaseProductsForIdeal(values.createOrder, Collections.emptyMap())
                : repository.purchaseProducts(values.createOrder, Collections.emptyMap());
        return call.flatMap(response -> hasErrors(response)
                ? Observable.<Order>error(TallatoException.fromError(getErrorList(response).get(0)))
                : Observable.just(response.getData().getOrder()));
    }
}
