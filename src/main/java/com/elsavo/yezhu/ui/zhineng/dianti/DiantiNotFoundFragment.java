/*
 * Placeholder shown while no elevator has matched. It only inflates its layout and writes the
 * signed-in user's estate name into it when the view is created; every other lifecycle override
 * just calls super.
 */
package com.elsavo.yezhu.ui.zhineng.dianti;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.helper.UserSession;

public class DiantiNotFoundFragment extends BaseUserFragment
{
	private final String tag = "DiantiNotFoundFragment";
	private TextView xiaoquText;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.dianti_not_found_fragment, container, false);
		xiaoquText = (TextView) rootView.findViewById(R.id.tvXiaoqu);
		// The name is read from UserSession each time the view is created, so a recreated view
		// shows the current value.
		xiaoquText.setText(UserSession.getEstateName());
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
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
	}
	
}
