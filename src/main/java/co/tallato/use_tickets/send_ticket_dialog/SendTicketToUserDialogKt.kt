@file:JvmName("SendTicketToUserDialogKt")

package co.tallato.use_tickets.send_ticket_dialog

/**
 * Values for resultState. Only RESULT_SUCCESS changes what the send button does.
 */
const val RESULT_UNKNOWN = 0

const val RESULT_SUCCESS = 1

const val RESULT_FAILURE = 2

/**
 * Bundle keys shared by newInstance and onCreate.
 */
const val KEY_PASS_UUID = "PASS_UUID"

const val KEY_PASS_NAME = "PASS_NAME"
