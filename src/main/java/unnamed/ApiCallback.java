/*
 * A success-or-failure pair; ApiClient.enqueue calls exactly one of the two for each request.
 */
package unnamed;

// ApiClient 的回调, 在主线程调用
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(String msg);
}
