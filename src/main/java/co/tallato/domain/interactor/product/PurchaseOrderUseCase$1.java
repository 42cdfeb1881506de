package co.tallato.domain.interactor.product;

import androidx.annotation.Nullable;

import co.tallato.domain.error.TallatoException;
import co.tallato.domain.model.common.BMResponse;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetAvailablePasses;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;

import java.util.ArrayList;

import rx.Emitter;

/**
 * Finishes the purchase stream once passes have been fetched after an order.
 */
class PurchaseOrderUseCase$1 implements GetAvailablePasses.GetPassesCallback {
    final PurchaseOrderUseCase useCase;
    final Emitter emitter;
    final BMResponse responseValues;

    PurchaseOrderUseCase$1(PurchaseOrderUseCase useCase, Emitter emitter, BMResponse bMResponse) {
        this.useCase = useCase;
        this.emitter = emitter;
        this.responseValues = bMResponse;
    }

    /**
     * Local passes are ignored, so only the cloud result completes the stream.
     */
    @Override
    public void onLocalPasses(ArrayList<Pass> localPass) {
    }

    @Override
    public void onCloudPasses(Passes cloudPasses) {
        // Emits the order from the purchase response, not the fetched passes.
        this.emitter.onNext(this.responseValues.getData().getOrder());
        this.emitter.onCompleted();
    }

    @Override
    public void onError(@Nullable BMErrors errors) {
        // Only the first error in the list is forwarded to the emitter.
        if (errors != null && errors.getErrors() != null && !errors.getErrors().isEmpty()) {
            this.emitter.onError(TallatoException.fromError(co.tallato.domain.model.common.BMError.fromError((BMError) errors.getErrors().get(0))));
        }
    }
}
