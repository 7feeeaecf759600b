/*
 * Callback interface whose one method takes a single String result.
 */
package in.aldabex.login;

public interface StringCallback {
    void onResult(String str);
}
