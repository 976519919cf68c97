// Replacement for the permission helper library's callback (no registry serves the library).
package com.thebrownarrow.permissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
