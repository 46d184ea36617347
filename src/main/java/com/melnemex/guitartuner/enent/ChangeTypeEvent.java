/*
 * Event whose Integer payload carries a screen type change.
 */
package com.melnemex.guitartuner.enent;

/**
 * 改变界面类型事件
 */
public class ChangeTypeEvent extends Event<Integer> {
    public ChangeTypeEvent(Integer data) {
        super(data);
    }
}
