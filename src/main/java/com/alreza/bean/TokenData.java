package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * The sign-in token the server hands out; sent back as "tokenType accessToken".
 */
public class TokenData extends BaseBean {
    private String tokenType;
    private String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
