package co.tallato.data.manage.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class ManageLocalEntityStoreImpl @Inject constructor() : ManageLocalEntityStore
