/*
 * Native app support's local store type, adding no members to LocalEntityStore.
 */
package co.tallato.data.native_app_support.local

import co.tallato.data.data_store.local.LocalEntityStore

interface NativeAppSupportLocalEntityStore : LocalEntityStore
