// Stand-in for a bike's Bluetooth lock, a device that cannot be had here. It answers the app over
// Robolectric's Bluetooth shadows as the lock does over the air. install(imei) puts it at the
// address the BLE library derives from the lock's IMEI (characters 4 to 15 as six hex pairs). When
// the app connects (BluetoothDevice.connectGatt), the lock offers its GATT service (the ids of
// BlueToothContant: a write characteristic, and a notify characteristic with the notification
// descriptor) and reports the connection; it answers each frame written to it with a
// notification. The connection report and the answers are posted to the main looper, since a
// device answers later.
// Frames are 16 bytes: byte 0 the kind, bytes 1-4 the session token of the lock's last token
// answer, byte 5 a value, the rest zero. standin.backend.BleRoutes makes the commands and reads
// the answers.
//   to the lock:   01 token request, 02 unlock, 03 lock status, 04 battery
//   from the lock: 81 token answer (a new token), 82 unlocked, 83 status (value 1 shut, 0 open),
//                  84 battery (value in %), 85 shut by the rider (shut())
// A command that does not carry the lock's last token is ignored, as is a kind the lock does not
// know. Out of reach (setInReach(false)) the lock drops a connected app and answers no connection
// attempt, as a lock too far away for the radio.
package standin.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class BikeLock {
    public static final int TOKEN_REQUEST = 0x01, UNLOCK = 0x02, STATUS = 0x03, BATTERY = 0x04;
    public static final int TOKEN_ANSWER = 0x81, UNLOCKED = 0x82, STATUS_ANSWER = 0x83, BATTERY_ANSWER = 0x84,
            SHUT = 0x85;
    public static final int FRAME_LENGTH = 16;

    private static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final Random random = new Random();
    private final Handler air = new Handler(Looper.getMainLooper());
    private byte[] token;
    private volatile boolean open;
    private volatile boolean inReach = true;
    private final int battery = 80;
    /** The app's connection and its callback, from the last connectGatt. */
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    private BikeLock(String address) {
        this.address = address;
    }

    /** A shut lock at the address of this IMEI (e.g. "0102000000000005": 00:00:00:00:00:05). */
    public static BikeLock install(String imei) {
        StringBuilder mac = new StringBuilder();
        for (int i = 4; i < 16; i += 2) {
            mac.append(i > 4 ? ":" : "").append(imei, i, i + 2);
        }
        final BikeLock lock = new BikeLock(mac.toString());
        ShadowBluetoothDevice device = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lock.address));
        device.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                lock.connect(gatt);
            }
        });
        return lock;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isConnected() {
        return gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
    }

    /** The rider shuts the open lock; the lock tells a connected app. */
    public void shut() {
        if (open) {
            open = false;
            answer(SHUT, 1);
        }
    }

    /** Moves the lock out of the app's reach (the link drops) or back into it. */
    public void setInReach(boolean inReach) {
        this.inReach = inReach;
        if (!inReach && isConnected()) {
            final ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            air.post(new Runnable() {
                @Override
                public void run() {
                    shadow.notifyDisconnection(address);
                }
            });
        }
    }

    private void connect(BluetoothGatt gatt) {
        if (!inReach) {
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        final ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        this.gatt = gatt;
        this.notify = notify;
        this.app = shadow.getGattCallback();
        shadow.setGattCallback(new Radio(app));
        air.post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(address);
            }
        });
    }

    /** A frame the app wrote. */
    private void heard(byte[] frame) {
        int kind = frame == null || frame.length == 0 ? -1 : frame[0] & 0xFF;
        if (kind == TOKEN_REQUEST) {
            token = new byte[4];
            random.nextBytes(token);
            answer(TOKEN_ANSWER, 0);
        } else if (token != null && frame.length >= 5 && Arrays.equals(token, Arrays.copyOfRange(frame, 1, 5))) {
            if (kind == UNLOCK) {
                open = true;
                answer(UNLOCKED, 0);
            } else if (kind == STATUS) {
                answer(STATUS_ANSWER, open ? 0 : 1);
            } else if (kind == BATTERY) {
                answer(BATTERY_ANSWER, battery);
            }
        }
    }

    /** Notifies the connected app, as the framework delivers a notification. */
    private void answer(int kind, int value) {
        if (!isConnected()) {
            return;
        }
        final byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = (byte) kind;
        if (token != null) {
            System.arraycopy(token, 0, frame, 1, 4);
        }
        frame[5] = (byte) value;
        final BluetoothGatt to = gatt;
        final BluetoothGattCallback callback = app;
        final BluetoothGattCharacteristic characteristic = notify;
        air.post(new Runnable() {
            @Override
            public void run() {
                characteristic.setValue(frame);
                callback.onCharacteristicChanged(to, characteristic, frame);
            }
        });
    }

    /** Passes the shadow's callbacks to the app's callback and hears what the app writes. */
    private class Radio extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Radio(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (WRITE.equals(characteristic.getUuid())) {
                heard(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }
    }
}
