package co.tallato.formly.adapter.viewholder;

/**
 * Something that can check its input: enableValidation makes errors show from now on, isValid
 * checks and shows them.
 */
public interface Validateable {
    void enableValidation();

    boolean isValid();
}
