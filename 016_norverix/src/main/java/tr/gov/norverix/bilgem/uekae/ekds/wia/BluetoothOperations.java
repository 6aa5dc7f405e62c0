/*
 * Converts the Bluetooth device list returned through WIA into a BluetoothDevices result. Names
 * and addresses arrive as two semicolon-separated strings plus a count, and are split and paired
 * by index.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia;

import java.util.ArrayList;

import tr.gov.norverix.bilgem.uekae.ekds.wia.device.info.BluetoothDeviceInfo;
import tr.gov.norverix.bilgem.uekae.ekds.wia.device.info.BluetoothDevices;

class BluetoothOperations {

    /**
     * Kullanıcı cep telefonuna eşleşmiş bluetooth cihazlarını isim ve adres bilgisiyle dizi halinde döner
     *
     * @return Bluetooth Cihaz İsmi ve Adres Bilgileri Bilgisini içeren, İşlemin durumunu ve hatasını barındıran BluetoothDevices
     */
    protected static BluetoothDevices getAvailableBluetoothDevices() {
        NBluetoothDevices nDevices = new NBluetoothDevices();
        BluetoothDevices devices = new BluetoothDevices();
        // nDevices is passed to WIA, and its fields read below are taken as that call's results.
        WIA.BluetoothCihazlariniAl(nDevices);

        // Copied first so that a nonzero WIA code reaches the caller unchanged; both inner failure
        // branches overwrite it with -1.
        devices.returnCode = nDevices.returnCode;

        if (nDevices.returnCode == 0) {
            // A zero count is treated as a failure rather than an empty success, so no list is
            // created here.
            if (nDevices.numberOfDevices != 0) {
                // Example: names "A;B", addresses "11;22" and a count of 2 give two entries, A/11
                // and B/22.
                String[] deviceNames = nDevices.name.trim().split(";");
                String[] deviceAddresses = nDevices.address.trim().split(";");
                // All three counts must agree, which keeps the index loop within both arrays.
                if (deviceNames.length == deviceAddresses.length && deviceNames.length == nDevices.numberOfDevices) {
                    devices.devices = new ArrayList<>();

                    for (int i = 0; i < nDevices.numberOfDevices; i++)
                    {
                        BluetoothDeviceInfo device = new BluetoothDeviceInfo();
                        device.name = deviceNames[i];
                        device.address = deviceAddresses[i];
                        devices.devices.add(device);
                    }
                } else {
                    devices.returnCode = -1;
                    devices.errorMessage = "WIA'dan Gelen Bluetooth Cihazları Ad, Adres Parametre Sayıları Uyuşmuyor";
                }
            } else {
                devices.returnCode = -1;
                devices.errorMessage = "Mobil KEC Cihazı Bulunamadı";
            }
        } else {
            devices.errorMessage = nDevices.errorMessage;
        }

        return devices;    }
}
