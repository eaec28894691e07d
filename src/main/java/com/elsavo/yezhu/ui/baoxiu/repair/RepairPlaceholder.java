/*
 * Declares an empty public class with no fields or methods.
 */
package com.elsavo.yezhu.ui.baoxiu.repair;

public class RepairPlaceholder {
}
