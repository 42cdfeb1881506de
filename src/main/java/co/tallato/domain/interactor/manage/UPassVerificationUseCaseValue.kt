/*
 * Holds the institution and fare medium ids for a UPass verification.
 */
package co.tallato.domain.interactor.manage

data class UPassVerificationUseCaseValue(val institutionId: String, val fareMediumId: String)
