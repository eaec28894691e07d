/*
 * Supplies one MenjinFragment per door device item to a ViewPager, and binds each fragment to the
 * item's Bluetooth device, its control record and this adapter. setItems replaces the items and
 * addItems appends to them. Both paths refresh the pager and then call every registered listener
 * that is still reachable.
 */
package com.elsavo.yezhu.ui.zhineng.menjin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elsavo.yezhu.ui.zhineng.menjin.device.DoorDeviceItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MenjinPagerAdapter extends FragmentPagerAdapter {

    public interface DataChangeListener {
        void onDataChanged();
    }

    private List<DoorDeviceItem> items = new ArrayList<>();

    /**
     * Listeners are held weakly, so registering one does not keep it alive; cleared references are
     * skipped but not removed.
     */
    private List<WeakReference<DataChangeListener>> listeners = new ArrayList<>();

    /**
     * Bumped whenever the content is replaced, so pages built for earlier items are not reused.
     */
    private int generation = 0;

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public long getItemId(int position) {
        // Packs the generation into the high 32 bits and the position into the low 32, so the same
        // position gets a new id after setItems; for example, generation 2 and position 3 give
        // 0x0000000200000003.
        return ((long) generation << 32) | (position & 0xffffffffL);
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as gone on each notifyDataSetChanged, so all pages are rebuilt from
        // the current items.
        return POSITION_NONE;
    }

    public MenjinPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MenjinFragment createFragment(int position) {
        DoorDeviceItem item = items.get(position);
        MenjinFragment fragment = MenjinFragment.newInstance(item.device);
        //绑定直接控制器对象
        fragment.setDoorControl(item.control);
        fragment.bindPagerAdapter(this);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void addListener(DataChangeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public void setItems(List<DoorDeviceItem> items) {
        this.items.clear();
        generation++;
        addItems(items);
    }

    public void addItems(List<DoorDeviceItem> newItems) {
        if (newItems == null) {
            return;
        }
        for (DoorDeviceItem item : newItems) {
            items.add(item);
        }
        //本适配器的notify
        notifyDataSetChanged();
        //对象关联的adapter的notify
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<DataChangeListener> reference = listeners.get(i);
            if (reference != null && reference.get() != null) {
                reference.get().onDataChanged();
            }
        }
    }
}
