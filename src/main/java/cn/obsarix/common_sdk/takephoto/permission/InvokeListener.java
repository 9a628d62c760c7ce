package cn.obsarix.common_sdk.takephoto.permission;

import cn.obsarix.common_sdk.takephoto.model.InvokeParam;

/**
 * Asked before each pick call whether it may run now.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
