package com.alreza.basics.event;

/**
 * What the event bus delivers to a screen's onEvent.
 */
public interface BaseEvent {
}
