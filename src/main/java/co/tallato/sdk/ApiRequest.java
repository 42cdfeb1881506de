/*
 * Holds a REST request so it can be cancelled; cancel ignores a missing request.
 */
package co.tallato.sdk;

import co.tallato.sdk.Api.JsonRestRequest;

class ApiRequest {
    protected JsonRestRequest mRequest;

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelAsyncTask(false);
        }
    }
}
