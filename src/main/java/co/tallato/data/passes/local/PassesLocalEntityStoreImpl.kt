package co.tallato.data.passes.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class PassesLocalEntityStoreImpl @Inject constructor() : PassesLocalEntityStore
