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
	public void b(Bundle savedInstanceState)
	{
		super.b(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.dianti_not_found_fragment, container, false);
		xiaoquText = (TextView) rootView.findViewById(R.id.tvXiaoqu);
		xiaoquText.setText(UserSession.getEstateName());
		return rootView;
	}
	
	@Override
	public void d(Bundle savedInstanceState)
	{
		super.d(savedInstanceState);
	}
	
	@Override
	public void v()
	{
		super.v();
	}
	
	@Override
	public void w()
	{
		super.w();
	}
	
	@Override
	public void g()
	{
		super.g();
	}
	
	@Override
	public void x()
	{
		super.x();
	}
	
	@Override
	public void d()
	{
		super.d();
	}
	
}
