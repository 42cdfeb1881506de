package co.tallato.data.util;

/**
 * The SDK's helpers, under the data layer's name.
 */
public class Utils extends co.tallato.sdk.Utils {
}
