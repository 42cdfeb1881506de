package co.tallato.formly.validation;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A rule across several fields: with criteria 0 the fields named in whichKeys must hold the same
 * value.
 */
public class ManualValidation {
    public final int criteria;
    @NonNull
    public final List<String> whichKeys;

    public ManualValidation(int criteria, @NonNull List<String> whichKeys) {
        this.criteria = criteria;
        this.whichKeys = whichKeys;
    }
}
