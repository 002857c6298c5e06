package com.core.lib.base.mvp;

/**
 * Marker for the views a presenter talks to.
 */
public interface BaseView {
}
