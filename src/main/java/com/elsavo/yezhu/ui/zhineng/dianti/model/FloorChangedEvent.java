/*
 * Carries the new common floor text over EventBus; empty text means the floor was cleared.
 */
package com.elsavo.yezhu.ui.zhineng.dianti.model;

/**
 * 常用楼层改变的事件
 *
 */
public class FloorChangedEvent {
    public String floorText;
}
