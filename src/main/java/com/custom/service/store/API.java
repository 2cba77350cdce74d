package com.custom.service.store;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.HEAD;
import retrofit2.http.Query;

/**
 * Response<Void> exposes only the status, because a HEAD reply carries no body.
 */
public interface API {

    // the store page of an app; a HEAD tells whether the store has it
    @HEAD("store/apps/details")
    Observable<Response<Void>> getBody(@Query("id") String packageName);
}
