/*
 * Click callbacks for the mine page, each taking the tapped view; HomeMineFragment implements them
 * and passes itself to its binding as the event handler.
 */
package com.elsavo.yezhu.ui.main;

import android.view.View;

public interface MineActionListener {
    void onUnusedClick(View v);
    void onWalletClick(View v);
    void onAccountInfoClick(View v);
    void onInviteClick(View v);
    void onHouseClick(View v);
    void onHeadImageClick(View v);
    void onAccountListClick(View v);
    void onLogoutClick(View v);
}
