package co.tallato.sdk.model.common;

/**
 * The name under which the network callbacks hand over a {@link co.tallato.sdk.BMError}.
 */
public class BMError extends co.tallato.sdk.BMError {

    public BMError(int code, String message) {
        super(code, message);
    }
}
