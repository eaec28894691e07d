/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.elsavo.yezhu.ui.main.model;

public class Placeholder {
}
