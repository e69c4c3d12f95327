/*
 * Stand-in for the SoulPermission library's CheckRequestPermissionListener: the answer to one
 * permission check or request.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionListener {

    void onPermissionOk(Permission permission);

    void onPermissionDenied(Permission permission);
}
