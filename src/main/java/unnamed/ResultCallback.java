/*
 * Callback pair that receives either an operation's result or the Throwable it failed with.
 */
package unnamed;

public interface ResultCallback {
    public void onSuccess(Object result);

    public void onFailure(Throwable error);
}
