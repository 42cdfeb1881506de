package co.tallato.data.securityquestions.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class SecurityQuestionLocalEntityStoreImpl @Inject constructor() : SecurityQuestionLocalEntityStore
