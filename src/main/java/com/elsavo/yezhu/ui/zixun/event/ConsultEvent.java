/*
 * A type with no fields or methods; only its class identifies it.
 */
package com.elsavo.yezhu.ui.zixun.event;

public class ConsultEvent {
}
