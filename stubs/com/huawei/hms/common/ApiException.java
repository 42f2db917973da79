// Stand-in for the push service's error type.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) { super(message); }
}
