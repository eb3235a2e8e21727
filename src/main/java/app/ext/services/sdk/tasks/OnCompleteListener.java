/*
 * Callback given the finished Task; CompletionListenerEntry invokes it through an executor.
 */
package app.ext.services.sdk.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
