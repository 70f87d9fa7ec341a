/*
 * Runs network requests and reports each outcome through a DataCallback, accepting either a
 * Retrofit Call or a CompletableFuture of a DataResponse. Both paths treat only a response whose
 * code reads as "100" as success. Every other code, HTTP failure or exception becomes an
 * XJNetworkException passed to onError. Pending requests sit in two lists from execute until they
 * answer, so cancelAll can cancel whatever is still outstanding.
 */
package com.calvira.sdk;

import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.response.DataResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestManager {

    /**
     * Eagerly created shared instance, so every user of getInstance shares the same pending lists,
     * and cancelAll affects all of them.
     */
    private static RequestManager instance = new RequestManager();

    // Synchronized: requests are added on any thread and removed on the thread that answers them.
    private List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private List<CompletableFuture> futures = Collections.synchronizedList(new ArrayList<>());

    public static RequestManager getInstance() {
        return instance;
    }

    public <T> void execute(CompletableFuture<DataResponse<T>> future,
                            final DataCallback<DataResponse<T>> callback) {
        // Added before the stages are attached, because an already completed future runs its stage
        // at once and must find itself in the list to remove.
        futures.add(future);
        handleFuture(future, callback);
    }

    private <T> void handleFuture(CompletableFuture<DataResponse<T>> future, final DataCallback<DataResponse<T>> callback) {
        future.thenAccept(new Consumer<DataResponse<T>>() {
            @Override
            public void accept(final DataResponse<T> response) {
                futures.remove(future);
                // Concatenating with an empty string compares the code as text whatever its type:
                // numeric 100 and text "100" both match, while a null code becomes "null" and goes
                // to onError.
                if ("100".equals("" + response.code)) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(new XJNetworkException(
                            20002,
                            response.code,
                            response.msg
                    ));
                }
            }
        }).exceptionally(new Function<Throwable, Void>() {
            @Override
            public Void apply(Throwable e) {
                futures.remove(future);
                // A failure of the source future arrives wrapped in a CompletionException, so its
                // cause is checked; an XJNetworkException passes through unchanged and anything
                // else is rewrapped from its message. An exception thrown by onSuccess inside
                // thenAccept also lands here.
                if (e.getCause() instanceof XJNetworkException) {
                    callback.onError((XJNetworkException) e.getCause());
                } else {
                    callback.onError(new XJNetworkException(e.getMessage()));
                }

                return null;
            }
        });
    }

    public <T> void execute(Call<DataResponse<T>> call,
                            DataCallback<DataResponse<T>> callback) {
        calls.add(call);
        handleCall(call, callback);
    }

    public void cancelAll() {
        // Every call added through execute has been enqueued, and Retrofit counts an enqueued call
        // as executed, so only calls already cancelled are skipped.
        for (Call call : new ArrayList<>(calls)) {
            if (call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
        for(CompletableFuture future : new ArrayList<>(futures)) {
            if(!future.isCancelled()) {
                // A cancelled future fails its thenAccept stage, so the callback still gets
                // onError through exceptionally, at once: it may send a new request, so the
                // list is walked as a copy.
                future.cancel(true);
            }
        }
        futures.clear();
    }

    private <T> void handleCall(Call<DataResponse<T>> call, final DataCallback<DataResponse<T>> callback) {
        call.enqueue(new Callback<DataResponse<T>>() {
            @Override
            public void onFailure(Call<DataResponse<T>> call, Throwable e) {
                calls.remove(call);
                LogManager.getLogger().log("XJNetWork", ("startNoLifeTask msg [{0}]"), e.getMessage());
                callback.onError(new XJNetworkException(e.getMessage()));
            }

            @Override
            public void onResponse(Call<DataResponse<T>> call, Response<DataResponse<T>> response) {
                calls.remove(call);

                if (response.isSuccessful()) {
                    // A 2xx reply without a body (204, 205) has no code "100" either.
                    DataResponse dataResponse = response.body() == null ? new DataResponse() : response.body();
                    // Same text comparison as the future path, so both request kinds agree on what
                    // counts as success.
                    if ("100".equals("" + dataResponse.code)) {
                        callback.onSuccess(response.body());
                    } else {
                        LogManager.getLogger().log("XJNetWork", ("startNoLifeTask onResponse code [{0}],msg [{1}]"), dataResponse.code, dataResponse.msg);
                        callback.onError(new XJNetworkException(
                                20002,
                                dataResponse.code,
                                dataResponse.msg
                        ));
                    }
                } else {
                    // Non-2xx statuses never read the body; the error carries the HTTP status code
                    // and reason phrase instead.
                    LogManager.getLogger().log("XJNetWork", ("startNoLifeTask onResponse response.isSuccessful() code[{0}],msg=[{1}]"), response.code(), response.message());
                    callback.onError(new XJNetworkException(response.code(), response.message()));
                }
            }
        });
    }


    /**
     * Both paths call these from the thread that completes the request, which need not be the
     * caller's thread.
     */
    public interface DataCallback<T> {
        void onSuccess(T data);
        void onError(XJNetworkException e);
    }
}
