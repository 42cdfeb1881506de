package co.tallato.data.fare_capping.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class FareCappingLocalEntityStoreImpl @Inject constructor() : FareCappingLocalEntityStore
