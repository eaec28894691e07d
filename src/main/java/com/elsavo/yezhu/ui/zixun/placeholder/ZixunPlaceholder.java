package com.elsavo.yezhu.ui.zixun.placeholder;

public class ZixunPlaceholder {
}
