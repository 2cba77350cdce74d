/*
 * Generic async callback: onSuccess gets the item, onFailure the error.
 */
package com.custom.service;

public interface RetrofitItemAction<T> {

    void onSuccess(T item);

    void onFailure(Throwable throwable);
}
