package co.tallato.domain.interactor.product.order;

import co.tallato.domain.interactor.UseCase;

/**
 * Input of an order purchase, as {@link co.tallato.domain.interactor.product.PurchaseOrderRequestValues}
 * builds it.
 */
public interface PurchaseRequestValues extends UseCase.RequestValues {
}
