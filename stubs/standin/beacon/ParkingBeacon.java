// Stand-in for a parking beacon, a device that cannot be had here. It advertises over
// Robolectric's Bluetooth LE scan shadow: every scan started after install() (RxAndroidBle scans
// through BluetoothAdapter's BluetoothLeScanner) receives its advertisement. The advertisement
// holds the flags and the beacon's manufacturer-specific data (AD type 0xFF); a parking beacon's
// data starts with the beacon rule's scanKeyword (lockw/v2/ble-beacons/rules), then its own id.
package standin.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class ParkingBeacon {
    private static int count;

    /** Starts a beacon advertising data, given as hex (e.g. "0203000000000A01"). Bluetooth must be on. */
    public static void install(String data) {
        byte[] value = new byte[data.length() / 2];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] record = new byte[5 + value.length];
        record[0] = 2;
        record[1] = ScanRecord.DATA_TYPE_FLAGS;
        record[2] = 0x06;
        record[3] = (byte) (value.length + 1);
        record[4] = (byte) ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA;
        System.arraycopy(value, 0, record, 5, value.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String address = String.format("0B:EA:C0:00:00:%02X", ++count & 0xFF);
        ScanResult advertisement = new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record),
                -60, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(advertisement);
    }
}
