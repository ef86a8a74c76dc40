/*
 * Retries a product removal once storage permission is granted, by calling ItemCallback.onRemove
 * again with the position kept by RemoveCallback. A denial does nothing.
 */
package com.taldedor.player.activity;

import utils.PermissionUtils;

import java.util.List;

class PermissionCallback implements PermissionUtils.ResultListener {
    final RemoveCallback removeCallback;

    PermissionCallback(RemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    @Override
    public void onGranted(List<String> grantedPermissions) {
        removeCallback.itemCallback.onRemove(removeCallback.position);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
    }
}
