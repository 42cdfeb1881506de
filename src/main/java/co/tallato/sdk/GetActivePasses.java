package co.tallato.sdk;

/**
 * Loading the passes in use hands them on as {@link GetAvailablePasses} does.
 */
public final class GetActivePasses {

    public interface GetPassesCallback extends GetAvailablePasses.GetPassesCallback {
    }
}
