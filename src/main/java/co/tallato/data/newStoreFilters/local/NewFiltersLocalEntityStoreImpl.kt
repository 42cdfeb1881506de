package co.tallato.data.newStoreFilters.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class NewFiltersLocalEntityStoreImpl @Inject constructor() : NewFiltersLocalEntityStore
