/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils): the failure of a request, with the HTTP status
 * as its code (0 when no reply came).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
