package co.tallato.data.net;

/**
 * The Accounts API in its RxJava form. The account stores call its coroutine form,
 * CoroutineAccountApi, so no call is declared here yet.
 */
public interface AccountRestApi {
}
