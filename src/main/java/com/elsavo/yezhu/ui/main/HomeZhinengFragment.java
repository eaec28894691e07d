/*
 * Shows four device rows, each with a toggle stored as a boolean preference under its own key, and
 * routes every tap through one shared listener. At view creation each toggle is painted from its
 * stored value, which counts as on when the key has never been written. Tapping a toggle flips and
 * repaints it; tapping a row opens that device's screen. A Placeholder event is posted on the
 * default EventBus after every tap, toggle or row alike.
 */
package com.elsavo.yezhu.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util2.ActivityLauncher;
import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.ui.main.model.Placeholder;
import com.elsavo.yezhu.ui.zhineng.daozha.DaozhaActivity;
import com.elsavo.yezhu.ui.zhineng.dianti.DiantiActivity;
import com.elsavo.yezhu.ui.zhineng.menjin.MenjinActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheMainActivity;

import de.greenrobot.event.EventBus;

public class HomeZhinengFragment extends BaseUserFragment {
	private final String tag = "HomeZhinengFragment";

    /**
     * The listener passes these fields, not the clicked view, to toggleSwitch, so they must be set
     * in onCreateView before any tap.
     */
    private TextView menjinSwitch;
    private TextView xicheSwitch;
    private TextView diantiSwitch;
    private TextView daozhaSwitch;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		View rootView = inflater.inflate(R.layout.zhineng_fragment_new, container, false);

        menjinSwitch = (TextView) rootView.findViewById(R.id.tvMenjinUsualSwitch);
        xicheSwitch = (TextView) rootView.findViewById(R.id.tvXicheUsualSwitch);
        diantiSwitch = (TextView) rootView.findViewById(R.id.tvDiantiUsualSwitch);
        daozhaSwitch = (TextView) rootView.findViewById(R.id.tvDaozhaUsualSwitch);

        menjinSwitch.setOnClickListener(clickListener);
        xicheSwitch.setOnClickListener(clickListener);
        diantiSwitch.setOnClickListener(clickListener);
        daozhaSwitch.setOnClickListener(clickListener);

        // Paints each toggle from storage so that it matches the value a later tap will flip.
        applySwitchState(menjinSwitch, "DEVICES_MENJIN_IS_USUAL");
        applySwitchState(xicheSwitch, "DEVICES_XICHE_IS_USUAL");
        applySwitchState(diantiSwitch, "DEVICES_DIANTI_IS_USUAL");
        applySwitchState(daozhaSwitch, "DEVICES_DAOZHA_IS_USUAL");

        // The row containers share the listener; their IDs are matched in the second chain.
        rootView.findViewById(R.id.rlMenjin).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rlXiche).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rlDianti).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rlDaozha).setOnClickListener(clickListener);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();		
	}

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggle IDs and row IDs are checked in separate chains, so a tap on a toggle passes
            // through the second chain without launching anything.
            int viewId = v.getId();
            if (viewId == R.id.tvMenjinUsualSwitch) {
                toggleSwitch(menjinSwitch, "DEVICES_MENJIN_IS_USUAL");
            } else if (viewId == R.id.tvXicheUsualSwitch) {
                toggleSwitch(xicheSwitch, "DEVICES_XICHE_IS_USUAL");
            } else if (viewId == R.id.tvDiantiUsualSwitch) {
                toggleSwitch(diantiSwitch, "DEVICES_DIANTI_IS_USUAL");
            } else if (viewId == R.id.tvDaozhaUsualSwitch) {
                toggleSwitch(daozhaSwitch, "DEVICES_DAOZHA_IS_USUAL");
            }

            if (viewId == R.id.rlMenjin) {
                ActivityLauncher.start(getActivity(), MenjinActivity.class);
            } else if (viewId == R.id.rlDianti) {
                ActivityLauncher.start(getActivity(), DiantiActivity.class);
            } else if (viewId == R.id.rlDaozha) {
                ActivityLauncher.start(getActivity(), DaozhaActivity.class);
            } else if (viewId == R.id.rlXiche) {
                SharedPreferencesWrapper.getInstance().getInt("WASHER_TYPE", 0);
                ActivityLauncher.start(getActivity(), XicheMainActivity.class);
            }
            // Posted unconditionally, so subscribers are told about toggles as well as row
            // launches.
            EventBus.getDefault().post(new Placeholder());

        }
    };

    /**
     * Missing keys read as true, so before any toggle is tapped every toggle shows the red on
     * style.
     */
    private void applySwitchState(TextView view, String key) {
        if (SharedPreferencesWrapper.getInstance().getBoolean(key, true)) {
            view.setTextAppearance(getActivity(), R.style.text_device_on);
            view.setBackgroundResource(R.drawable.bg_btn_devices_setting_red);
        } else {
            view.setTextAppearance(getActivity(), R.style.text_device_off);
            view.setBackgroundResource(R.drawable.bg_btn_devices_setting_gray);
        }
    }

    /**
     * Reads with the same true default as applySwitchState, so the first tap on an unset key
     * stores false and turns the toggle grey; the repaint then reads the value just written.
     */
    private void toggleSwitch(TextView view, String key) {
        boolean isUsual = SharedPreferencesWrapper.getInstance().getBoolean(key, true);

        SharedPreferencesWrapper.getInstance().putBoolean(key, !isUsual);
        applySwitchState(view, key);
    }

}
