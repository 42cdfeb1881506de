package co.tallato.data.product.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class ProductLocalEntityStoreImpl @Inject constructor() : ProductLocalEntityStore
