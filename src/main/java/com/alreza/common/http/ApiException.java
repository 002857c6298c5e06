package com.alreza.common.http;

import java.io.IOException;

/**
 * The server refused a call: its code and message.
 */
public class ApiException extends IOException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
