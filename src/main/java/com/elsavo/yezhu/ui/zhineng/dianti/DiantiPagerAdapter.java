/*
 * Feeds a view pager one DiantiFoundFragment per DiantiSelection, in the order the selections were
 * added. addDianti appends a selection, tells the pager the count changed, and then calls each
 * listener still reachable through its weak reference.
 */
package com.elsavo.yezhu.ui.zhineng.dianti;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elsavo.yezhu.ui.zhineng.dianti.model.DiantiSelection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiantiPagerAdapter extends FragmentPagerAdapter {
    private List<DiantiSelection> diantiList = new ArrayList<>();
    /**
     * Weak references let a listener be collected without being removed; null or cleared entries
     * are skipped when notifying, not pruned.
     */
    private List<WeakReference<DataChangeListener>> listenerRefs = new ArrayList<>();

    public DiantiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * Each call makes a new fragment; FragmentPagerAdapter calls getItem only for positions it has
     * no fragment for yet.
     */
    public DiantiFoundFragment createFragment(int position) {
        DiantiSelection selection = diantiList.get(position);
        DiantiFoundFragment fragment = DiantiFoundFragment.newInstance();
        fragment.setItem(selection);
        return fragment;
    }

    @Override
    public int getCount() {
        return diantiList.size();
    }

    public DiantiSelection getDianti(int position) {
        return diantiList.get(position);
    }

    /**
     * A null selection is dropped silently, so neither the count nor the listeners change.
     */
    public void addDianti(DiantiSelection selection) {
        if (selection == null)
            return;
        diantiList.add(selection);
        notifyDataSetChanged();
        // notify data changed
        for (int i = 0; i < listenerRefs.size(); i++) {
            WeakReference<DataChangeListener> ref = listenerRefs.get(i);
            if (ref != null && ref.get() != null)
                ref.get().onDataChanged();
        }
    }

    public interface DataChangeListener {
        public void onDataChanged();
    }

}
