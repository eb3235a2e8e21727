/*
 * Lets an Api serve as a hash key by identity: equals compares the wrapped Api with == and
 * hashCode uses its identity hash, so the two always agree.
 */
package app.api.client.impl;

import api.client.Api;

/**
 * Key of one API's connection in GoogleApiManager; keys of the same Api are equal.
 */
public final class ApiKey<O extends Api.ApiOptions> {
    public final Api<O> api;

    public ApiKey(Api<O> api) {
        this.api = api;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ApiKey && ((ApiKey<?>) obj).api == this.api;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.api);
    }
}
