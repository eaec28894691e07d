/*
 * Shows one elevator selection: the estate name, the lift name, and then either an admin hint or
 * the user's often-used floor with a button to its setting screen. The item must be given through
 * setItem before onActivityCreated, since the views are filled only there; a null item leaves them
 * as inflated. The fragment registers with EventBus on attach and unregisters on detach. In
 * between, FloorChangedEvent posts replace the shown floor on the main thread.
 */
package com.elsavo.yezhu.ui.zhineng.dianti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.db.DiantiFloorInfo;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.zhineng.dianti.model.DiantiSelection;
import com.elsavo.yezhu.ui.zhineng.dianti.model.FloorChangedEvent;

import de.greenrobot.event.EventBus;

public class DiantiFoundFragment extends BaseUserFragment
{
	private final String tag = "DiantiFoundFragment";
	
	/**
	 * Held only in this field; newInstance puts nothing in the arguments.
	 */
	private DiantiSelection diantiItem;
	
	private TextView xiaoquText, liftNameText;
	private TextView multiFloorHintText;
	private TextView oftenFloorText;
	private Button oftenSettingButton;
	
	public static DiantiFoundFragment newInstance()
	{
		DiantiFoundFragment fragment = new DiantiFoundFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Registration lets EventBus deliver FloorChangedEvent to onEventMainThread, found by its
		// method name; it is undone in onDetach.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.dianti_found_fragment, container, false);
		xiaoquText = (TextView) rootView.findViewById(R.id.tvXiaoqu);
		liftNameText = (TextView) rootView.findViewById(R.id.tvDianti);
		multiFloorHintText = (TextView) rootView.findViewById(R.id.tvMultiFloorHint);
		oftenFloorText = (TextView) rootView.findViewById(R.id.tvOften);
		oftenSettingButton = (Button) rootView.findViewById(R.id.btnOftenSetting);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (diantiItem != null)
		{
			xiaoquText.setText(UserSession.getEstateName());
			liftNameText.setText(diantiItem.diantiInfo.getLiftName());
			// Role "01" hides the often-floor text and setting button and shows the admin hint
			// string instead.
			if ("01".equals(diantiItem.diantiInfo.getRole()))
			{
				oftenSettingButton.setVisibility(View.GONE);
				oftenFloorText.setVisibility(View.GONE);
				multiFloorHintText.setText(R.string.dianti_admin_hint);
			}
			else
			{
				String floorName = "";
				if (!StringUtils.isEmpty(diantiItem.floors))
				{
					// Takes the first row marked "1" whose floor is not null. For example, a
					// marked floor 5 gives the text "5"; with no such row the text stays empty.
					for (int i = 0; i < diantiItem.floors.size(); i++)
					{
						DiantiFloorInfo info = diantiItem.floors.get(i);
						if ("1".equals(info.getIsOftenUsed()))
						{
							Integer floor = info.getFloor();
							if (floor != null)
							{
								floorName = floor.toString();
								break;
							}
						}
					}
					// With two or more floor rows the setting button is shown; a single row hides
					// it.
					if (diantiItem.floors.size() > 1)
					{
						oftenSettingButton.setVisibility(View.VISIBLE);
					}
					else
					{
						oftenSettingButton.setVisibility(View.GONE);
					}
				}
				else
				{
					oftenSettingButton.setVisibility(View.GONE);
				}
				// An empty floorName puts the view in its prompt state rather than showing a
				// floor.
				showOftenFloor(floorName);
				// The listener is attached even when the button is hidden.
				oftenSettingButton.setOnClickListener(settingClickListener);
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}
	
	private View.OnClickListener settingClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Context context = getActivity();
			// The lift's id is the only value passed to the setting screen.
			long diantiId = diantiItem.diantiInfo.getId();
			Intent intent = DiantiOftenSettingActivity.createIntent(context, diantiId);
			ActivityLauncher.start(getActivity(), intent);
		}
	};
	
	public void setItem(DiantiSelection item)
	{
		this.diantiItem = item;
	}
	
	/**
	 * Replaces the shown floor with the event's text; an empty text switches to the prompt state.
	 */
	public void onEventMainThread(FloorChangedEvent event)
	{
		showOftenFloor(event.floorText);
	}
	
	private void showOftenFloor(String text)
	{
		// Empty text hides the floor view and puts the inline prompt string in the hint view.
		// Otherwise the multi-floor hint is shown together with the floor text.
		if (StringUtils.isEmpty(text))
		{
			oftenFloorText.setVisibility(View.GONE);
			multiFloorHintText.setText("\u8bf7\u5728\u7535\u68af\u8bbe\u7f6e\u697c\u5c42");
		}
		else
		{
			multiFloorHintText.setText(R.string.multi_floor_hint);
			oftenFloorText.setVisibility(View.VISIBLE);
			oftenFloorText.setText(text);
		}
	}
	
}
