package co.tallato.data.filters.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class FiltersLocalEntityStoreImpl @Inject constructor() : FiltersLocalEntityStore
