/*
 * Marker type for the security question area's device-side store, with no methods.
 */
package co.tallato.data.securityquestions.local

import co.tallato.data.data_store.local.LocalEntityStore

interface SecurityQuestionLocalEntityStore : LocalEntityStore
