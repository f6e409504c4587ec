/*
 * Generic response envelope: a status code and message, with the payload of type T in data.
 */
package com.app.bfb.base.entities;

// {"code":200,"msg":"...","data":T}
public class BasicInfo<T> {
    public int code;
    public String msg;
    public T data;
}
