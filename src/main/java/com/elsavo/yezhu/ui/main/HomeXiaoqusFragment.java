/*
 * Lists the estates returned by a local database query, minus one fixed ID, and lets the user pick
 * one. Picking an estate saves it to the session, broadcasts it on the default EventBus and
 * rebuilds the list. The estates field is kept aligned with the adapter's items, so a clicked
 * position maps to the right estate.
 */
package com.elsavo.yezhu.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.dao.EstateDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.DbQueries;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.main.adapter.EstateAdapter;
import com.elsavo.yezhu.ui.main.model.EstateItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeXiaoqusFragment extends BaseUserFragment {
	private final String tag = "HomeXiaoqusFragment";

	private ListView listView;
	private EstateDao estateDao;
	private EstateAdapter adapter;
	/**
	 * Holds exactly the estates that are shown, in adapter order; reloadEstates replaces it with
	 * the filtered list.
	 */
	private List<Estate> estates;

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

		View rootView = inflater.inflate(R.layout.home_xiaoqus_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.lvData);

		// The DAO must be set before reloadEstates, which runs below and on each click.
		estateDao = DaoSessionHolder.getDaoSession(getActivity()).getEstateDao();
		adapter = new EstateAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		reloadEstates();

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
	
	/**
	 * position indexes estates directly. This works because reloadEstates filters estates and
	 * items in the same loop.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!StringUtils.isEmpty(estates)) {
            	Estate estate = estates.get(position);
            	UserSession.saveEstate(estate);
            	EventBus.getDefault().post(estate);
            	reloadEstates();
            }
        }
    };


	private void reloadEstates() {
		// When the result is empty the adapter is not touched and keeps its previous items.
		estates = DbQueries.queryOtherApprovedEstates(estateDao);
		if (!StringUtils.isEmpty(estates)) {
			List<EstateItem> items = new ArrayList<>(estates.size());
			List<Estate> shown = new ArrayList<>(estates.size());
			for (int i = 0; i < estates.size(); i++) {
				Estate estate = estates.get(i);
				// Estates with this one ID are dropped from both lists. For example, a result of 5
				// with one match shows 4 rows, at positions 0 to 3.
				if (!"M0000000001".equals(estate.getEStateID())) {
					items.add(new EstateItem(estate));
					shown.add(estate);
				}
			}
			// Swapping in the filtered list is what keeps click positions matched to rows.
			estates = shown;
			adapter.setItems(items);
		}
	}
}
