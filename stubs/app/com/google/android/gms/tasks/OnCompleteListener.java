// Stand-in for Google Play services Tasks, used because that library is not served by the registry.
// Told when a Task ends, successfully or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
