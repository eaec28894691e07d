package com.elsavo.yezhu.ui.zhineng.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.common.bluetooth.BleWriter;
import com.common.bluetooth.SendCallback;
import com.common.codec.ByteUtil;
import com.common.log.Logger;

/**
 * Sends a floor frame (hex) to a lift's Bluetooth controller, over GATT as BleWriter does: connect,
 * discover, write the frame to the controller's characteristic.
 */
public class ElevatorCommander {

    private final String tag = "ElevatorCommander";
    private final BluetoothDevice device;
    private final BleWriter writer;

    public ElevatorCommander(Context context, BluetoothDevice device) {
        this.device = device;
        // With no device, writer stays null, so sendFloorCode throws instead of the constructor
        // failing.
        this.writer = device == null ? null : new BleWriter(context, device, sendCallback);
    }

    /**
     * Starts the write of the frame; throws when there is no device or the frame is not 1 to 20
     * bytes of hex. label only marks the command in the log.
     */
    public void sendFloorCode(Context context, String frameHex, String label) throws DoorException {
        if (writer == null) {
            throw new DoorException("no lift device");
        }
        byte[] frame;
        try {
            frame = ByteUtil.hexToBytes(frameHex);
        } catch (RuntimeException e) {
            throw new DoorException("bad floor frame: " + frameHex, e);
        }
        // 20 bytes is the most one GATT write carries at the default ATT MTU of 23 (23 minus 3
        // header bytes).
        if (frame == null || frame.length == 0 || frame.length > 20) {
            throw new DoorException("bad floor frame: " + frameHex);
        }
        Logger.debug(tag, label + " floor frame " + frameHex + " to " + device.getAddress());
        // This only starts the write. Its outcome reaches sendCallback, which just logs it, so a
        // failed write does not reach the caller.
        writer.write(context, frame);
    }

    /**
     * Field initialisers run before the constructor body, so this is set when the constructor
     * passes it to BleWriter, even though it is declared below.
     */
    private final SendCallback sendCallback = new SendCallback() {
        @Override
        public void onResult(boolean success) {
            Logger.debug(tag, "floor frame written:" + success);
        }
    };
}
