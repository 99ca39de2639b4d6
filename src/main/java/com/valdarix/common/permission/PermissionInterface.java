package com.valdarix.common.permission;

public interface PermissionInterface {
    void requestPermissionsSuccess();

    void requestPermissionsFail();

    int getPermissionsRequestCode();

    String[] getPermissions();
}
