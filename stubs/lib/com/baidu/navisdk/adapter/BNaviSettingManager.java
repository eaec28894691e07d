// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter, not served by any registry): the guide settings, kept and not otherwise used.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {
    static int showTotalRoadConditionBar;
    static int voiceMode;
    static int realRoadCondition;

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }
}
