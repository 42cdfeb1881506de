package co.tallato.data.authentication.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class AuthenticationLocalEntityStoreImpl @Inject constructor() : AuthenticationLocalEntityStore
