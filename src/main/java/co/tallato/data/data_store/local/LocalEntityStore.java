package co.tallato.data.data_store.local;

/**
 * An entity store kept on the device.
 */
public interface LocalEntityStore {
}
