/*
 * Shows one door page and opens that door over Bluetooth LE. An open is triggered by a tap on the
 * shake icon, by the activity's shake handler, or by a MenjinPlaceholder event while the page is
 * visible. openDoor checks authorization, saves an operation record, vibrates and writes the hex
 * open key through a BleWriter built for the device given to newInstance. openCallback then
 * rewrites that same record with the outcome. The unit name shows only if setDoorControl runs
 * before the view is created. The one-or-many hint shows only once bindPagerAdapter has been
 * called.
 */
package com.elsavo.yezhu.ui.zhineng.menjin;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bluetooth.BleWriter;
import com.common.bluetooth.SendCallback;
import com.common.codec.ByteUtil;
import com.common.log.Logger;
import com.common.vibrator.VibratorUtil;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.DoorControlRecord;
import com.elsavo.yezhu.db.dao.DoorControlRecordDao;
import com.elsavo.yezhu.ui.zhineng.control.DoorOperations;
import com.elsavo.yezhu.ui.zhineng.menjin.placeholder.MenjinPlaceholder;

public class MenjinFragment extends BaseUserFragment implements MenjinPagerAdapter.DataChangeListener {
    private final String tag = "MenjinFragment";
    private BluetoothDevice device;
    private DoorControl doorControl;
    private DoorControlRecordDao recordDao;
    private BleWriter doorOpener;
    private TextView unitNameText;
    private TextView hintText;
    private ImageView shakeIcon;
    /**
     * Tracks setUserVisibleHint, so placeholder events open only the page the user is on, not
     * neighbouring pages the pager keeps alive.
     */
    private boolean userVisible = false;

    private MenjinPagerAdapter pagerAdapter;
    /**
     * Holds the record from the latest openDoor call; openCallback shares it, so the result
     * updates that record instead of adding a new one.
     */
    private DoorControlRecord currentRecord;

    public static MenjinFragment newInstance(BluetoothDevice device) {
        MenjinFragment fragment = new MenjinFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARGS_EXTRA_DEVICE", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        device = getArguments() != null ? (BluetoothDevice) getArguments().getParcelable("ARGS_EXTRA_DEVICE") : null;
        // The writer and its callback are bound to this device once; onDestroyView releases the
        // writer.
        doorOpener = new BleWriter(getActivity(), device, openCallback);
        recordDao = DaoSessionHolder.getDaoSession(getContext()).getDoorControlRecordDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menjin_detail_fragment, container, false);
        unitNameText = (TextView) view.findViewById(R.id.tvUnitName);
        hintText = (TextView) view.findViewById(R.id.tvHint);
        // A door row set after the view was created does not update this text.
        if (doorControl != null) {
            unitNameText.setText(doorControl.getDeviceName() + "");
        }
        shakeIcon = (ImageView) view.findViewById(R.id.ivShake);
        shakeIcon.setOnClickListener(shakeClickListener);
        // Returns early if no adapter is bound yet, leaving the hint text from the layout.
        refreshHint();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        doorOpener.release();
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

    private View.OnClickListener shakeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (arg0.getId() == R.id.ivShake) {
                openDoor();
            }
        }
    };

    /**
     * Receives the outcome of the BLE write. The status becomes "00" on success and "90" on
     * failure. The same record object saved with "02" in openDoor is rewritten.
     */
    private SendCallback openCallback = new SendCallback() {

        @Override
        public void onResult(boolean isSucceeded) {
            // If a result arrives with no record from openDoor, a fresh record is made so the
            // outcome is still saved.
            if (currentRecord == null) {
                currentRecord = DoorOperations.createRecord(doorControl);
            }

            // OK
            if (isSucceeded) {
                currentRecord.setOpStatus("00");
            } else { // fail
                currentRecord.setOpStatus("90");
            }
            // greenDAO's insert sets the entity key, so this overwrites the row saved with "02"; a
            // successful open therefore leaves one row with "00", not two rows.
            recordDao.insertOrReplace(currentRecord);
        }
    };

    /* ===========================private methods=============================================== */

    public void openDoor() {
        try {
            // 判断授权
            DoorOperations.DoorCheckResult result = DoorOperations.checkAuthorization(doorControl);
            currentRecord = DoorOperations.createRecord(doorControl);

            if (!result.authorized) { // 未经授权
                Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                // "03" is the status saved when authorization fails; no Bluetooth write is made.
                currentRecord.setOpStatus("03");
                recordDao.insert(currentRecord);
                return;
            }

            // The record is saved as "02" before the write, so the attempt is stored even if no
            // result ever arrives.
            currentRecord.setOpStatus("02");
            recordDao.insert(currentRecord);

            // 震动
            VibratorUtil.vibrate(getActivity());
            // The open key is kept as hex text and converted to bytes just before the write.
            doorOpener.write(getActivity(), ByteUtil.hexToBytes(doorControl.getOpenKey()));
        } catch (Exception e) {
            Logger.error("MenjinFragment", e.getMessage(), e);
        }
    }

    public void bindPagerAdapter(MenjinPagerAdapter adapter) {
        pagerAdapter = adapter;
        // Registers this page for adapter changes, so the hint switches when the door count
        // crosses one.
        pagerAdapter.addListener(this);
    }

    public void setDoorControl(DoorControl doorControl) {
        this.doorControl = doorControl;
    }

    @Override
    public void onDataChanged() {
        refreshHint();
    }

    private void refreshHint() {
        if (pagerAdapter == null || hintText == null)
            return;

        try {
            // More than one door page shows the many-doors hint; one page or none shows the wave
            // hint.
            if (pagerAdapter.getCount() > 1) {
                hintText.setText(R.string.open_door_hint_many);
            } else {
                hintText.setText(R.string.open_door_hint_wave);
            }
        } catch (Exception e) {
            Logger.error("MenjinFragment", e.getMessage(), e);
        }
    }

    /**
     * greenrobot EventBus delivers MenjinPlaceholder here on the main thread while this fragment
     * is registered.
     */
    public void onEventMainThread(MenjinPlaceholder placeholder) {
        // only check state when I am visible for user
        if (userVisible) {
            openDoor();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        Logger.debug("setUserVisibleHint", String.valueOf(isVisibleToUser));
    }
}
