package com.elsavo.yezhu.ui.aijia;

import android.os.Bundle;

import com.common.chat.ui.ChatFriendsCircleFragment;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;

/**
 * The friends circle screen: hosts ChatFriendsCircleFragment, which has its own title bar.
 */
public class AijiaActivity extends BaseUserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aijia_activity);
        // replace keeps a single fragment in flContent, even when a recreated activity already
        // holds a restored one. Nothing goes on the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new ChatFriendsCircleFragment()).commit();
    }
}
