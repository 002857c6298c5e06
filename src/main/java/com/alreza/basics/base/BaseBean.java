package com.alreza.basics.base;

import com.alreza.basics.event.BaseEvent;

import java.io.Serializable;

/**
 * Base of the beans: serializable for bundles and stored settings, and deliverable as an event.
 */
public class BaseBean implements Serializable, BaseEvent {
}
