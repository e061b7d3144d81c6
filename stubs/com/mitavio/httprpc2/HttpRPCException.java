/*
 * STAND-IN: a small replacement for the exception of the maker's separate HTTP RPC client
 * library, which no package registry serves. It carries only what this library's callers use
 * (a message and an error code). Compiled with the build, left out of the packaged jar.
 */
package com.mitavio.httprpc2;

public class HttpRPCException extends Exception {

    private final int code;

    public HttpRPCException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
