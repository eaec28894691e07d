package com.common.util;

import java.text.DecimalFormat;

/**
 * 浮点数据格式辅助类
 */
public class DecimalUtils {
    /**
     * 格式化浮点数，最多两位小数，末尾0不显示
     * @param value 浮点数
     * @return 字符串
     */
    public static String formatDecimal(double value) {
        // Grouping every three digits and up to two decimals, e.g. 12345.678 gives "12,345.68".
        return new DecimalFormat(",###.##").format(value);
    }
}
