/*
 * Pretty-prints a JSON string with newlines and tab indentation around brackets and commas, and
 * renders an integer version code as major.minor.
 */
package com.common.util;

/**
 * 文本格式化
 */
public class TextFormatter {

    public static String formatJson(String json) {
        try {
            if (json == null || "".equals(json)) {
                return "";
            }
            StringBuilder result = new StringBuilder();
            int level = 0;
            int i = 0;
            char lastC = 0;
            // Single pass where level counts open brackets. Quotes are not tracked, so brackets
            // and commas inside string values are handled the same way. {"a":1,"b":[2]} becomes
            // lines {, tab "a":1, tab "b":[, two tabs 2, tab ], }.
            for (int size = json.length(); i < size; i++) {
                char c = json.charAt(i);
                switch (c) {
                case '{':
                case '[':
                    result.append(c).append('\n');
                    appendIndent(result, ++level);
                    break;
                case '}':
                case ']':
                    result.append('\n');
                    appendIndent(result, --level);
                    result.append(c);
                    break;
                case ',':
                    result.append(c);
                    // A comma right after a backslash stays on the current line without a break.
                    if (lastC != '\\') {
                        result.append('\n');
                        appendIndent(result, level);
                    }
                    break;
                default:
                    result.append(c);
                }
                lastC = c;
            }
            return result.toString();
        } catch (Exception e) {
            // Any exception during formatting falls back to the input unchanged.
            return json;
        }
    }

    /**
     * 插入空格tab
     * 
     * @param sb
     * @param level
     */
    private static void appendIndent(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
    }

    /**
     * 格式版本号
     * 
     * @param version
     * @return
     */
    public static String formatVersion(int version) {
        // The last two digits are the minor part, padded to two digits: 105 gives "1.05", 1012
        // gives "10.12", 123 gives "1.23".
        int major = version / 100;
        int minor = version % 100;
        StringBuilder sb = new StringBuilder();
        if (minor < 10) {
            sb.append(major).append(".0").append(minor);
        } else {
            sb.append(major).append(".").append(minor);
        }
        return sb.toString();
    }
}
