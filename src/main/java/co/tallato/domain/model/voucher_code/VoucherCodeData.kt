package co.tallato.domain.model.voucher_code

/**
 * Payload of a redeemed voucher; its presence marks the voucher as redeemed.
 */
class VoucherCodeData
