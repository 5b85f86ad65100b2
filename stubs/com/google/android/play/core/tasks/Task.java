// Stand-in for the old Play Core in-app review library, which no registry here serves. It is a
// store service: the review flow completes at once and shows nothing.
package com.google.android.play.core.tasks;

/** A task that is already complete when it is handed out. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
