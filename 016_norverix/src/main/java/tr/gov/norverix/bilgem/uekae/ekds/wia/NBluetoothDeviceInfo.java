/*
 * Carries one Bluetooth device's name and address, copied from a BluetoothDeviceInfo, together
 * with the inherited return code and error message.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia;

import tr.gov.norverix.bilgem.uekae.ekds.wia.device.info.BluetoothDeviceInfo;

/**
 * `pairBluetoothDevice` ve `unpairBluetoothDevice` için Kullanılan İç Sınıf
 */
class NBluetoothDeviceInfo extends OperationInfo {

    public String name;
    public String address;

    public NBluetoothDeviceInfo(BluetoothDeviceInfo device) {
        this.name = device.name;
        this.address = device.address;
    }
}
