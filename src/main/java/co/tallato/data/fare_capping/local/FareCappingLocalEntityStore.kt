/*
 * Fare capping's local store type, adding no members to LocalEntityStore.
 */
package co.tallato.data.fare_capping.local

import co.tallato.data.data_store.local.LocalEntityStore

interface FareCappingLocalEntityStore : LocalEntityStore
