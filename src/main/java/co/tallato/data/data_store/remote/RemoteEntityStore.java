package co.tallato.data.data_store.remote;

/**
 * An entity store served by the server's API.
 */
public interface RemoteEntityStore {
}
