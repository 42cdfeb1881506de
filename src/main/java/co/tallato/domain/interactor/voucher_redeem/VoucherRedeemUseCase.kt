/*
 * Redeems a voucher code. execute hands the request's three fields to VoucherRedeemRepository and
 * returns its Response unchanged, which may be null. The BmErrorHandler is only passed on to
 * UseCaseV2.
 */
package co.tallato.domain.interactor.voucher_redeem

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.voucher_code.VoucherCodeData
import co.tallato.domain.repository.VoucherRedeemRepository

import javax.inject.Inject

class VoucherRedeemUseCase @Inject constructor(private val repository: VoucherRedeemRepository, errorHandler: BmErrorHandler) : UseCaseV2<VoucherRedeemUseCaseValue, VoucherCodeData>(errorHandler) {
    override suspend fun execute(requestValues: VoucherRedeemUseCaseValue): Response<VoucherCodeData>? {
        // The arguments are positional and must match redeemVoucherCode: order type, then code,
        // then the save-to-device flag.
        return repository.redeemVoucherCode(requestValues.orderType, requestValues.voucherCode, requestValues.saveToDevice)
    }
}
