/*
 * The two outcomes of a permission request, granted or denied, reported back to the requester.
 */
package app.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
