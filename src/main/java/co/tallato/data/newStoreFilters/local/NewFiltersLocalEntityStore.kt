/*
 * New store filters' local store type, adding no members to LocalEntityStore.
 */
package co.tallato.data.newStoreFilters.local

import co.tallato.data.data_store.local.LocalEntityStore

interface NewFiltersLocalEntityStore : LocalEntityStore
