/*
 * Event subtype with an Integer payload, passed straight to Event.
 */
package com.melnemex.guitartuner.enent;

/**
 * 订阅事件
 */
public class SubscribeEvent extends Event<Integer> {
    public SubscribeEvent(Integer data) {
        super(data);
    }
}
