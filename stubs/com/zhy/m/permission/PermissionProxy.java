// Small working replacement for the runtime-permission library (com.zhy.m.permission): the per-class dispatcher named <Class>$$PermissionProxy.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
