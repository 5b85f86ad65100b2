// Stand-in for the old Play Core in-app review library, which no registry here serves. It is a
// store service: the review flow completes at once and shows nothing.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
