/*
 * Wraps a response's transaction list, which is empty unless set.
 */
package co.tallato.domain.model.fare_medium

class TransactionsResponse(val transactions: List<Transaction>? = ArrayList())
