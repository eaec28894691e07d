/*
 * Sorts a code string into one of three groups; equals is called on the literal, so a null code
 * lands in group 2.
 */
package com.elsavo.yezhu.dbutil;

public class CodeClassifier
{
    /**
     * 
     * @param code 代码
     * @return "00"/"01" 返回 0，"02"/"03" 返回 1，其他返回 2
     */
    public static int classifyCode(String code)
    {
        if("00".equals(code) || "01".equals(code))
        {
            return 0;
        }
        else if("02".equals(code) || "03".equals(code))
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }
}
