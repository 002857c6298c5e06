package com.alreza.common.callback;

/**
 * Work with nothing to do in the background: TaskUtil.runDelayed calls onComplete on the main
 * thread when its time comes.
 */
public class SimpleTaskCallback {
    public void onComplete() {
    }
}
