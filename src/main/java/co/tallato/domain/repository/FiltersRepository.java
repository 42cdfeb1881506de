/*
 * Declares the data-source contract that turns a Filter query into a stream of matching
 * FilterResult lists.
 */
package co.tallato.domain.repository;

import androidx.annotation.NonNull;

import co.tallato.domain.model.store.filter.Filter;
import co.tallato.domain.model.store.filter.FilterResult;

import java.util.List;

import rx.Observable;

public interface FiltersRepository extends Repository {

    @NonNull
    Observable<List<FilterResult>> getResults(@NonNull Filter filter);
}
