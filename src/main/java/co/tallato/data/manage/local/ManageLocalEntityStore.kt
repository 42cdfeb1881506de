/*
 * Manage area's local store type, adding no members to LocalEntityStore.
 */
package co.tallato.data.manage.local

import co.tallato.data.data_store.local.LocalEntityStore

interface ManageLocalEntityStore : LocalEntityStore
