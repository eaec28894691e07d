/*
 * Holds one sub-account value as a public string field, empty by default.
 */
package com.elsavo.yezhu.ui.subaccount.model;

/**
 * 附属帐号
 *
 */
public class SubAccountModel {

    public String value="";//附属帐号
}
