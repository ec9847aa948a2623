/*
 * getResult wraps a failure of another type in a plain RuntimeException; the real Task throws
 * RuntimeExecutionException, so handlers catching that type miss it here.
 */
package com.google.android.gms.tasks;

/**
 * Plain stand-in for Play services' Task, already complete: it holds either a result or the
 * exception it failed with. getResult(Class) returns the result, or throws the failure when it
 * is of the given type (else wrapped in a RuntimeException).
 */
public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (failure != null) {
            if (exceptionType.isInstance(failure)) {
                throw exceptionType.cast(failure);
            }
            throw new RuntimeException(failure);
        }
        return result;
    }
}
