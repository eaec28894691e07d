/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.common.chat.base;

public class ChatBase {
}
