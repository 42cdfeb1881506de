package co.tallato.data.native_app_support.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class NativeAppSupportLocalEntityStoreImpl @Inject constructor() : NativeAppSupportLocalEntityStore
