/*
 * Empty class with no fields or methods, holding no state.
 */
package com.elsavo.yezhu.ui.zhineng.menjin.placeholder;

public class MenjinPlaceholder {
}
