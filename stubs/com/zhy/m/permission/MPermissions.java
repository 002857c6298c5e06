// Small working replacement for the runtime-permission library (com.zhy.m.permission): asks for permissions and dispatches the answer.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer goes to the object's `<ClassName>$$PermissionProxy` class when there is one,
 * otherwise to its public method annotated @PermissionGrant(code) or @PermissionDenied(code).
 */
public final class MPermissions {
    private MPermissions() {
    }

    /** Asks only for the permissions not yet granted; when all are granted the grant runs at once. */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            dispatch(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** Granted when every result is PERMISSION_GRANTED (an empty result, a cancelled request, is denied). */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        dispatch(activity, requestCode, granted);
    }

    @SuppressWarnings("unchecked")
    private static void dispatch(Object source, int requestCode, boolean granted) {
        PermissionProxy<Object> proxy;
        try {
            proxy = (PermissionProxy<Object>) Class.forName(source.getClass().getName() + "$$PermissionProxy")
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            invokeAnnotated(source, requestCode, granted ? PermissionGrant.class : PermissionDenied.class);
            return;
        }
        if (granted) {
            proxy.grant(source, requestCode);
        } else {
            proxy.denied(source, requestCode);
        }
    }

    private static void invokeAnnotated(Object source, int requestCode, Class<? extends Annotation> type) {
        for (Method method : source.getClass().getMethods()) {
            Annotation a = method.getAnnotation(type);
            if (a != null && requestCode == (a instanceof PermissionGrant
                    ? ((PermissionGrant) a).value() : ((PermissionDenied) a).value())) {
                try {
                    method.invoke(source);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
