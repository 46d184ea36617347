/*
 * Generic event wrapper carrying one mutable payload, readable through the public field or through
 * getT and setT.
 */
package com.melnemex.guitartuner.enent;

/**
 * 事件
 */
public class Event<T> {
    public T data;

    public Event(T data) {
        this.data = data;
    }

    public T getT() {
        return data;
    }

    public void setT(T data) {
        this.data = data;
    }
}
