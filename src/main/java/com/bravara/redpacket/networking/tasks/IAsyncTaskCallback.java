/*
 * Receives a task's outcome from its onPostExecute: a result, an error status with a message, or a
 * request to log in.
 */
package com.bravara.redpacket.networking.tasks;

public interface IAsyncTaskCallback<T> {

    void onResult(T doIn, AbstractAsyncTask<T> task);

    void onError(int status, String msg, AbstractAsyncTask<T> task);

    void onLogin(AbstractAsyncTask<T> task);
}
