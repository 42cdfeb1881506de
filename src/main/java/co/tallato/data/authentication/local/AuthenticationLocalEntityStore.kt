/*
 * Authentication area's local store type; it adds no members to LocalEntityStore.
 */
package co.tallato.data.authentication.local

import co.tallato.data.data_store.local.LocalEntityStore

interface AuthenticationLocalEntityStore : LocalEntityStore
