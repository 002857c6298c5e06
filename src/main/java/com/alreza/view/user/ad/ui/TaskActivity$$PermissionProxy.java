/*
 * Sends the permission framework's results to TaskActivity by request code. Code 1 calls the
 * storage callbacks and code 2 the phone callbacks, matching TaskActivity's constants and
 * annotations. No request code asks for a rationale.
 */
package com.alreza.view.user.ad.ui;

import com.zhy.m.permission.PermissionProxy;

/**
 * 此类由框架自动生成
 */
public class TaskActivity$$PermissionProxy implements PermissionProxy<TaskActivity> {

  @Override
  public void grant(TaskActivity source, int requestCode) {
    // Any other request code is ignored in both grant and denied.
    switch (requestCode) {
      case 1:
        source.onStoragePermissionGranted();
        break;
      case 2:
        source.onPhonePermissionGranted();
        break;
    }
  }

  @Override
  public void denied(TaskActivity source, int requestCode) {
    switch (requestCode) {
      case 1:
        source.onStoragePermissionDenied();
        break;
      case 2:
        source.onPhonePermissionDenied();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default:
        return false;
    }
  }

  @Override
  public void rationale(TaskActivity source, int requestCode) {
    switch (requestCode) {
      default:
        break;
    }
  }
}
