/*
 * Converts between beacon objects and the byte frames exchanged with the devices. Static builders
 * assemble fixed-length command arrays. Two response parsers copy reply bytes into a PriviLin or
 * PriviLinMultiIDs and return 0 or a numeric error code, and parseAdvertisement turns a raw scan
 * record into a PriviLin while also updating a shared PriviLinMultiIDs. Nearly every command
 * starts with 0x86 0x43 (foot-ring commands use 0x86 0x44), then a command code and a name field
 * of at most six ISO-8859-1 bytes. One interval encoding is used in both directions, chosen by
 * isExtendedIntervalVersion. For multi-ID devices, response 202 must be parsed before 203 to 205,
 * because those cases write into the beacon list that 202 creates.
 */
package com.privilin.sdk.config;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.decryption.DecryptProcess;
import com.privilin.sdk.entity.VersionAdaption;
import com.privilin.sdk.locate.DeviceType;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.locate.BleScanResult;
import com.privilin.sdk.utils.DataConvertUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Beacon 命令打包、响应解析与广播解码。
 */
public class BeaconPacketCodec {

    public short minorValue;
    public byte[] rawAddress = new byte[4];
    public short majorValue;
    public Character typeMarker;

    private BeaconPacketCodec(BeaconConfigurator configurator) {
    }

    public BeaconPacketCodec(BeaconConfigurator configurator, byte unused) {
        this(configurator);
    }

    // OadUpdater keeps its image headers in this class too
    public BeaconPacketCodec(OadUpdater updater, byte unused) {
    }

    /**
     * Decodes the payload of one single-beacon response, identified by cmdType, into beacon and
     * returns 0 on success. The result starts as 40003, which is returned for bad lengths or
     * values; a wrong prefix gives 30001, firmware major 2 gives 40004 and an unknown cmdType
     * gives 30009. Cases 202 and 203 index up to data[19] without looking at dataLength, so
     * callers must pass at least 20 bytes or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static int parseResponse(byte[] data, int dataLength, int cmdType, PriviLin beacon) {
        int errorCode = 40003;
        switch (cmdType) {
            // These command codes carry no payload to decode, so they succeed at once without
            // reading data or touching beacon.
            case 201:
            case 204:
            case 205:
            case 206:
                errorCode = 0;
                break;
            case 202:// 设备基本信息读取响应
                // A reply that does not start with 0x86 0x43 is rejected with 30001 before any
                // field of beacon is written.
                if (data[0] != (byte) 0x86 || data[1] != 0x43) {
                    errorCode = 30001;
                    break;
                }
                beacon.setHardwareVersion(data[2] & 0xff);
                beacon.setFirmwareVersionMajor(data[3] & 0xff);
                beacon.setFirmwareVersionMinor(data[4] & 0xff);
                // Firmware major 2 ends decoding with 40004 after the three version fields are
                // already stored. The caller therefore gets a beacon with versions set, while
                // battery, flags, power and interval keep their previous values.
                if ((data[3] & 0xff) == 2) {
                    errorCode = 40004;
                    break;
                }
                beacon.setBattery(data[5] & 0xff);
                beacon.setTemperature(data[6]);
                // In status byte data[7], bit 0x02 is the encryption flag and bit 0x01 the lock
                // flag; each is stored as 1 or 0 and the other bits are ignored.
                if ((data[7] & 0x02) > 0) {
                    beacon.setEncrypted(1);
                } else {
                    beacon.setEncrypted(0);
                }
                if ((data[7] & 0x01) > 0) {
                    beacon.setLocked(1);
                } else {
                    beacon.setLocked(0);
                }

                // Byte 13 goes through PriviLinPower.getPower before it is stored, while byte 14
                // is stored as a signed byte, so 0xC5 becomes -59.
                beacon.setTxpower(PriviLinPower.getPower(data[13]));
                beacon.setMeasuredPower(data[14]);
                // On extended-interval hardware, a raw interval byte above 100 counts 50 ms steps
                // from 1000 ms, so 120 gives (120 - 100) * 50 + 1000 = 2000 ms. Otherwise it
                // counts 10 ms units, so 50 gives 500 ms. The same rule is used in
                // parseMultiIDsResponse and parseAdvertisement.
                int originInterval = data[19] & 0xff;
                if (isExtendedIntervalVersion(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor())
                        && originInterval > 100) {
                    beacon.setIntervalMillisecond((originInterval - 100) * 50 + 1000);
                } else {
                    beacon.setIntervalMillisecond(originInterval * 10);
                }

                errorCode = 0;
                break;
            case 203:
                // Bytes 0 to 15 become the UUID string, then byte2ToInt combines major from bytes
                // 16-17 and minor from bytes 18-19; this case makes no prefix or length check.
                beacon.setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(data));
                byte[] majorBytes = new byte[]{data[16], data[17]};
                byte[] minorBytes = new byte[]{data[18], data[19]};
                beacon.setMajor(DataConvertUtils.byte2ToInt(majorBytes));
                beacon.setMinor(DataConvertUtils.byte2ToInt(minorBytes));
                errorCode = 0;
                break;
            case 207:
                // parseDeviceName always returns 0, so this case never reports an error.
                errorCode = BeaconPacketCodec.parseDeviceName(data, beacon);
                break;
            case 209:
                // The LED reply must be exactly one byte holding 0 or 1; any other length or value
                // yields 40003 and leaves the LED state untouched.
                if (dataLength != 1) {
                    errorCode = 40003;
                    break;
                }

                if (data[0] == 0) {
                    beacon.setLedState(0);
                    errorCode = 0;
                } else if (data[0] == 1) {
                    beacon.setLedState(1);
                    errorCode = 0;
                } else {
                    errorCode = 40003;
                }
                break;
            case 210:
                if (dataLength != 6) {
                    errorCode = 40003;
                    break;
                }

                // i marks an invalid light-state byte. The threshold, dark interval, light value
                // and update period are still written before 40003 is returned, so beacon can be
                // partly updated when this case fails.
                int i = 0;
                if (data[0] == 0) {
                    beacon.setLightState(0);
                } else if (data[0] == 1) {
                    beacon.setLightState(1);
                } else {
                    i = -1;
                }

                beacon.setLightThreshold(LightSensorThreshold.getThreshold(data[1]));
                // The dark interval is in 50 ms units, so 4 gives 200 ms. The light value scales
                // the byte by * 1000 / 256, so 128 gives 500 and 255 gives 996.
                beacon.setDarkIntervalMillisencond((data[2] & 0xff) * 50);

                beacon.setLightValue((data[3] & 0xff) * 1000 / 256);

                beacon.setLightUpdateSecond(DataConvertUtils.byte2ToInt(new byte[]{data[4], data[5]}));
                if (i == -1) {
                    errorCode = 40003;
                    break;
                }
                errorCode = 0;
                break;
            case 212:
                if (dataLength != 2) {
                    errorCode = 40003;
                    break;
                }
                // The length check above guarantees that data holds exactly the two bytes
                // byte2ToInt combines.
                beacon.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(data));
                errorCode = 0;
                break;
            case 214:
                // The foot-ring parameter reply must be 20 bytes starting 0x70 0x05; any mismatch
                // yields 40003 before deviceType or any other field is written.
                if (dataLength != 20 || ((data[0] & 0xFF) != 0x70) || ((data[1] & 0xFF) != 0x05)) {
                    errorCode = 40003;
                    break;
                }
                beacon.setDeviceType(DeviceType.DEVICE_TYPE_FOOT_RING);
                // Unlike case 202, the foot-ring interval is always plain 10 ms units with no
                // extended decoding, so 150 gives 1500 ms. The alarm broadcast interval in byte 8
                // uses the same 10 ms unit.
                beacon.setIntervalMillisecond(10 * (data[2] & 0xff));
                beacon.setBatteryLedState(data[3] & 0xff);
                beacon.setTxpower(PriviLinPower.getPower(data[4]));
                beacon.setAlarmBroadcastCounter(data[5] & 0xff);
                beacon.setTouchTestInterval(data[6] & 0xff);
                beacon.setBroadcastPassageway(data[7] & 0xff);
                beacon.setAlarmBroadcastIntervalMillisecond(10 * (data[8] & 0xff));

                errorCode = 0;
                break;
            default:
                errorCode = 30009;
                break;
        }

        return errorCode;
    }

    /**
     * Multi-ID counterpart of parseResponse, with the same error codes plus 40005 when the device
     * version is not a multi-ID version. Case 202 builds a PriviLinCellsSituation and a
     * three-entry beacon list. Cases 203, 204 and 205 then fill the UUID, major and minor of
     * entries 0, 1 and 2 of that list, so calls must follow that order; a list that is null or
     * empty makes those cases return 40003.
     */
    public static int parseMultiIDsResponse(byte[] data, int dataLength, int cmdType, PriviLinMultiIDs beaconMultiIDs) {
        int errorCode = 40003;

        switch (cmdType) {
            // Only 201 and 206 are payload-free here; 204 and 205 carry per-beacon identity data
            // for multi-ID devices.
            case 201:
            case 206:
                errorCode = 0;
                break;

            case 202:// 设备基本信息读取响应
                if (data[0] != (byte) 0x86 || data[1] != 0x43) {
                    errorCode = 30001;
                    break;
                }
                beaconMultiIDs.setHardwareVersion(data[2] & 0xff);
                beaconMultiIDs.setFirmwareVersionMajor(data[3] & 0xff);
                beaconMultiIDs.setFirmwareVersionMinor(data[4] & 0xff);

                // Version bytes are stored before the multi-ID check, so a 40005 result still
                // leaves the hardware and firmware versions on beaconMultiIDs.
                if (!VersionAdaption.isMultiIDsVersion(data[2] & 0xff, data[3] & 0xff)) {
                    errorCode = 40005;
                    break;
                }

                beaconMultiIDs.setBattery(data[5] & 0xff);
                beaconMultiIDs.setTemperature(data[6]);

                // Any of bits 1 to 3 of the status byte marks the whole device as encrypted; the
                // per-beacon loop below tests those bits one at a time.
                if ((data[7] & 0x0e) > 0) {
                    beaconMultiIDs.setEncrypted(1);
                } else {
                    beaconMultiIDs.setEncrypted(0);
                }

                if ((data[7] & 0x01) > 0) {
                    beaconMultiIDs.setLocked(1);
                } else {
                    beaconMultiIDs.setLocked(0);
                }
                int originInterval = data[19] & 0xff;
                if (isExtendedIntervalVersion(beaconMultiIDs.getHardwareVersion(), beaconMultiIDs.getFirmwareVersionMajor())
                        && originInterval > 100) {
                    beaconMultiIDs.setIntervalMillisecond((originInterval - 100) * 50 + 1000);
                } else {
                    beaconMultiIDs.setIntervalMillisecond(originInterval * 10);
                }

                // In the cell bytes, the low nibble of data[8] is cell 0 and its high nibble is
                // the used-cell count, set below. Bytes data[9] to data[12] each hold two cells,
                // high nibble first. Each nibble is raised by 1 before getBroadcastID, so nibble 0
                // maps to 1 and nibble 0xF to 16; the build methods subtract 1 again when
                // encoding.
                PriviLinBroadcastID mID0 = PriviLinBroadcastID.getBroadcastID((data[8] & 0xf) + 1);
                PriviLinBroadcastID mID1 = PriviLinBroadcastID.getBroadcastID(((data[9] >> 4) & 0xf) + 1);
                PriviLinBroadcastID mID2 = PriviLinBroadcastID.getBroadcastID(((data[9]) & 0xf) + 1);
                PriviLinBroadcastID mID3 = PriviLinBroadcastID.getBroadcastID(((data[10] >> 4) & 0xf) + 1);
                PriviLinBroadcastID mID4 = PriviLinBroadcastID.getBroadcastID(((data[10]) & 0xf) + 1);
                PriviLinBroadcastID mID5 = PriviLinBroadcastID.getBroadcastID(((data[11] >> 4) & 0xf) + 1);
                PriviLinBroadcastID mID6 = PriviLinBroadcastID.getBroadcastID(((data[11]) & 0xf) + 1);
                PriviLinBroadcastID mID7 = PriviLinBroadcastID.getBroadcastID(((data[12] >> 4) & 0xf) + 1);
                PriviLinBroadcastID mID8 = PriviLinBroadcastID.getBroadcastID(((data[12]) & 0xf) + 1);
                PriviLinCellsSituation cs = new PriviLinCellsSituation(mID0, mID1, mID2, mID3, mID4, mID5, mID6, mID7, mID8);
                cs.setUsedCellsNum((data[8] >> 4) & 0xf);
                beaconMultiIDs.setCellsSituation(cs);

                for (int i = 0; i < 9; i++) {
                    PriviLinBroadcastID.getInt(beaconMultiIDs.getCellsSituation().getUsedCellsSituation()[i]);
                    PriviLinBroadcastID.getInt(beaconMultiIDs.getCellsSituation().getUsedCellsSituation()[i]);
                    PriviLinBroadcastID.getInt(beaconMultiIDs.getCellsSituation().getUsedCellsSituation()[i]);
                }

                // One PriviLin is made per broadcast slot. Slot i takes its tx power from data[13
                // + 2i] and its measured power from data[14 + 2i], that is bytes 13/14, 15/16 and
                // 17/18.
                List<PriviLin> mlist = new ArrayList<PriviLin>();
                for (int i = 0; i < 3; i++) {
                    PriviLin b = new PriviLin();
                    byte txpower = data[13 + 2 * i];
                    byte measurepower = data[14 + 2 * i];

                    b.setTxpower(PriviLinPower.getPower(txpower));
                    b.setMeasuredPower(measurepower);

                    // 第 i 个 beacon 的加密位在状态字节的第 i+1 位
                    byte mask = (byte) Math.pow(2, i + 1);

                    // The mask is 2, 4 and 8 for slots 0, 1 and 2. Encryption is only ever set to
                    // 1 here, never to 0, so an unencrypted slot keeps whatever default a new
                    // PriviLin has.
                    boolean isEncrypted = ((mask & data[7]) > 0);

                    if (isEncrypted) {
                        b.setEncrypted(1);
                    }

                    mlist.add(b);
                }


                // The new list replaces any earlier one, so identities read by a previous 203 to
                // 205 sequence are discarded and must be read again after each 202.
                beaconMultiIDs.setBeaconList(mlist);


                errorCode = 0;
                break;

            case 203:
                // Case 203 writes entry 0 of the list made by case 202, and 204 and 205 below do
                // the same for entries 1 and 2. All three use the same layout as parseResponse: a
                // 16-byte UUID, then major and minor.
                List<PriviLin> list = beaconMultiIDs.getBeaconList();

                if (list == null || list.size() <= 0) {
                    errorCode = 40003;
                    break;
                }

                list.get(0).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(data));
                byte[] majorBytes = new byte[]{data[16], data[17]};
                byte[] minorBytes = new byte[]{data[18], data[19]};
                list.get(0).setMajor(DataConvertUtils.byte2ToInt(majorBytes));
                list.get(0).setMinor(DataConvertUtils.byte2ToInt(minorBytes));

                errorCode = 0;
                break;
            case 204:
                List<PriviLin> list1 = beaconMultiIDs.getBeaconList();

                if (list1 == null || list1.size() <= 0) {
                    errorCode = 40003;
                    break;
                }

                list1.get(1).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(data));
                byte[] majorBytes1 = new byte[]{data[16], data[17]};
                byte[] minorBytes1 = new byte[]{data[18], data[19]};
                list1.get(1).setMajor(DataConvertUtils.byte2ToInt(majorBytes1));
                list1.get(1).setMinor(DataConvertUtils.byte2ToInt(minorBytes1));

                errorCode = 0;
                break;
            case 205:
                List<PriviLin> list2 = beaconMultiIDs.getBeaconList();

                if (list2 == null || list2.size() <= 0) {
                    errorCode = 40003;
                    break;
                }

                list2.get(2).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(data));
                byte[] majorBytes2 = new byte[]{data[16], data[17]};
                byte[] minorBytes2 = new byte[]{data[18], data[19]};
                list2.get(2).setMajor(DataConvertUtils.byte2ToInt(majorBytes2));
                list2.get(2).setMinor(DataConvertUtils.byte2ToInt(minorBytes2));

                errorCode = 0;
                break;
            case 207:
                errorCode = BeaconPacketCodec.parseMultiIDsDeviceName(data, beaconMultiIDs);
                break;
            case 209:
                // Here a byte other than 0 or 1 writes nothing, and the result stays at the
                // initial 40003.
                if (dataLength != 1) {
                    errorCode = 40003;
                    break;
                }

                if (data[0] == 0) {
                    beaconMultiIDs.setLedState(0);
                    errorCode = 0;
                } else if (data[0] == 1) {
                    beaconMultiIDs.setLedState(1);
                    errorCode = 0;
                }
                break;
            case 210:
                if (dataLength != 6) {
                    errorCode = 40003;
                    break;
                }

                // Same layout and partial-update behaviour as case 210 of parseResponse.
                int i = 0;
                if (data[0] == 0) {
                    beaconMultiIDs.setLightState(0);
                } else if (data[0] == 1) {
                    beaconMultiIDs.setLightState(1);
                } else {
                    i = -1;
                }

                beaconMultiIDs.setLightThreshold(LightSensorThreshold.getThreshold(data[1]));
                beaconMultiIDs.setDarkIntervalMillisencond((data[2] & 0xff) * 50);
                beaconMultiIDs.setLightValue((data[3] & 0xff) * 1000 / 256);

                beaconMultiIDs.setLightUpdateSecond(DataConvertUtils.byte2ToInt(new byte[]{data[4], data[5]}));
                if (i == -1) {
                    errorCode = 40003;
                    break;
                }
                errorCode = 0;
                break;
            case 212:
                if (dataLength != 2) {
                    errorCode = 40003;
                    break;
                }
                beaconMultiIDs.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(data));

                errorCode = 0;
                break;
            default:
                errorCode = 30009;
                break;
        }

        return errorCode;
    }

    /**
     * ISO-8859-1 maps every byte to exactly one char, so the whole array, including any trailing
     * zero bytes, becomes the name. An encoding failure is only printed, and 0 is still returned.
     */
    private static int parseDeviceName(byte[] data, PriviLin beacon) {
        try {
            beacon.setDeviceName(new String(data, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same decoding as parseDeviceName, written to the multi-ID object instead.
     */
    private static int parseMultiIDsDeviceName(byte[] data, PriviLinMultiIDs beaconMultiIDs) {
        try {
            beaconMultiIDs.setDeviceName(new String(data, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes one scan result. It returns null when there is no scan record or no known header is
     * found, and a fresh empty PriviLin for two fixed four-byte signatures. Otherwise it returns a
     * filled PriviLin for either an iBeacon-style frame or a foot-ring frame. As a side effect it
     * may update beaconMultiIDs with versions, state, timestamp and a derived address, so that
     * object carries state across calls and must not be null when those paths run.
     */
    public static PriviLin parseAdvertisement(BleScanResult lBeacon, PriviLinMultiIDs beaconMultiIDs) {
        PriviLin beacon = null;
        PriviLinMultiIDs mBeaconMultiIDs = beaconMultiIDs;

        BluetoothDevice mDevice = lBeacon.getDevice();
        int mRssi = lBeacon.getRssi();

        byte[] scanRecord = lBeacon.getScanRecord();

        if (scanRecord != null) {
            boolean matchResult = false;
            boolean isSeekcyMac = false;
            // dataStartByte is where the 27-byte masked payload starts; it stays 34 unless the
            // marker is found one byte later.
            int dataStartByte = 34;
            int headerIndex;

            DeviceType deviceType = DeviceType.DEVICE_TYPE_IBEACON;
            // The header may sit at offsets 2 to 5, and the loop stops once the record is shorter
            // than headerIndex + 33, so a 37-byte record is probed only at 2, 3 and 4. After a
            // matching break, headerIndex is the base for every offset read below.
            for (headerIndex = 2; headerIndex <= 5; headerIndex++) {
                if (scanRecord.length < headerIndex + 33) {
                    break;
                }

                // Three marker patterns flag a masked payload and set where it starts. A later
                // pattern in the same pass overrides an earlier one, and the flag is never reset,
                // so a marker seen at one offset still counts when the header matches at a later
                // offset.
                if ((scanRecord[headerIndex + 30] & 0xFF) == 0x86 && (scanRecord[headerIndex + 31] & 0xFF) == 0x43) {
                    isSeekcyMac = true;
                    dataStartByte = 34;
                }

                if ((scanRecord[headerIndex + 31] & 0xFF) == 0x86 && (scanRecord[headerIndex + 32] & 0xFF) == 0x43) {
                    isSeekcyMac = true;
                    dataStartByte = 35;
                }

                if ((scanRecord[headerIndex + 30] & 0xFF) == 0x86 && (scanRecord[headerIndex + 31] & 0xFF) == 0x44) {
                    isSeekcyMac = true;
                    dataStartByte = 34;
                }

                // The bytes 0x02 0x15 at +2..+3 mark the iBeacon-style layout: UUID at +4..+19,
                // major at +20..+21, minor at +22..+23 and measured power at +24.
                if ((scanRecord[headerIndex + 2] & 0xFF) == 0x02 && (scanRecord[headerIndex + 3] & 0xFF) == 0x15) {
                    matchResult = true;
                    break;
                }

                // These two signatures end decoding at once with an empty PriviLin, so callers get
                // a non-null object with default fields rather than null.
                if ((scanRecord[headerIndex] & 0xFF) == 0x2D && (scanRecord[headerIndex + 1] & 0xFF) == 0x24 && (scanRecord[headerIndex + 2] & 0xFF) == 0xBF && (scanRecord[headerIndex + 3] & 0xFF) == 0x16) {
                    return new PriviLin();
                }

                if ((scanRecord[headerIndex] & 0xFF) == 0xAD && (scanRecord[headerIndex + 1] & 0xFF) == 0x77 && (scanRecord[headerIndex + 2] & 0xFF) == 0x00 && (scanRecord[headerIndex + 3] & 0xFF) == 0xC6) {
                    return new PriviLin();
                }

                // The bytes 0x86 0x44 at +2..+3 select the foot-ring layout instead of the iBeacon
                // one.
                if ((scanRecord[headerIndex + 2] & 0xFF) == 0x86 && (scanRecord[headerIndex + 3] & 0xFF) == 0x44) {
                    deviceType = DeviceType.DEVICE_TYPE_FOOT_RING;
                    matchResult = true;
                    break;
                }
            }

            // A masked payload needs 27 bytes from dataStartByte, so a payload starting at 34
            // needs a record of at least 61 bytes; without a marker, this length check is skipped.
            // If nothing matched, beacon stays null and is returned at the end.
            if (matchResult && (!isSeekcyMac || scanRecord.length >= dataStartByte + 27)) {
                beacon = new PriviLin();

                if (deviceType == DeviceType.DEVICE_TYPE_IBEACON) {
                    byte[] unMaskDatas = null;
                    int organizationDataIndex = 20;
                    int startIndex = dataStartByte;
                    byte[] proximityUUIDBytes = new byte[16];

                    if (isSeekcyMac) {
                        // Layout of the unmasked bytes used below: 0 hardware, 1 firmware major, 2
                        // firmware minor, 3 battery, 4 temperature, 5 status bits, 21 tx power, 22
                        // interval, and 23 to 25 extra data.
                        unMaskDatas = BeaconPacketCodec.unmaskPayload(scanRecord, startIndex);

                        // scanRecord中seekcy设备的经过了掩码处理，需要进行解码
                        // 读取seekcy beacon广播的硬件版本，固件版本
                        beacon.setSeekcyBeacon(1);

                        beacon.setHardwareVersion(unMaskDatas[0] & 0xff);
                        beacon.setFirmwareVersionMajor(unMaskDatas[1] & 0xff);
                        beacon.setFirmwareVersionMinor(unMaskDatas[2] & 0xff);
                        beacon.setDeviceModel(VersionAdaption.getProductName(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor()));
                        // In status byte 5, bit 0x04 means OAD support; when it is set, a clear
                        // 0x08 bit means OAD mode. Bit 0x02 is encryption and bit 0x01 the lock.
                        if ((unMaskDatas[5] & 0x04) > 0) {
                            beacon.setIsOAD(1);
                        } else {
                            beacon.setIsOAD(0);
                        }

                        if (beacon.getIsOAD() == 1) {
                            if ((unMaskDatas[5] & 0x08) > 0) {
                                beacon.setOADMode(false);
                            } else {
                                beacon.setOADMode(true);
                            }
                        }

                        // In OAD mode, battery, sensor, power and interval are not read and keep
                        // their previous values. When the OAD bit is clear, OADMode is not written
                        // here, so this test sees whatever value a new PriviLin starts with.
                        if (!beacon.isOADMode()) {
                            beacon.setBattery(unMaskDatas[3]);

                            if (VersionAdaption.isTempteratureSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                                beacon.setTemperature(unMaskDatas[4]);
                            }

                            if (VersionAdaption.isLightSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                                // The light byte is shifted left by two, so a raw 100 gives 400.
                                int lightVaule = (unMaskDatas[24] & 0xFF) << 2;
                                beacon.setLightValue(lightVaule);
                            }

                            beacon.setTxpower(PriviLinPower.getPower(unMaskDatas[21]));

                            if (isExtendedIntervalVersion(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor())) {
                                Integer originInterval = Integer.valueOf(unMaskDatas[22] & 0xFF);
                                if (originInterval > 100) {
                                    beacon.setIntervalMillisecond((originInterval - 100) * 50 + 1000);
                                } else {
                                    beacon.setIntervalMillisecond(originInterval * 10);
                                }
                            } else {
                                Integer interval = Integer.valueOf(unMaskDatas[22] & 0xFF);
                                beacon.setIntervalMillisecond(interval * 10);
                            }
                        }


                        // 读取加密位信息
                        if ((unMaskDatas[5] & 0x02) > 0) {
                            beacon.setEncrypted(1);
                        } else {
                            beacon.setEncrypted(0);
                        }

                        // 读取锁状态
                        if ((unMaskDatas[5] & 0x01) > 0) {
                            beacon.setLocked(1);
                        } else {
                            beacon.setLocked(0);
                        }

                        // For multi-ID versions the same fields are copied onto the shared
                        // mBeaconMultiIDs and it is time-stamped, so it reflects the latest such
                        // advertisement.
                        if (VersionAdaption.isMultiIDsVersion(unMaskDatas[0], unMaskDatas[1])) {
                            mBeaconMultiIDs.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
                            mBeaconMultiIDs.setHardwareVersion(unMaskDatas[0] & 0xff);
                            mBeaconMultiIDs.setFirmwareVersionMajor(unMaskDatas[1] & 0xff);
                            mBeaconMultiIDs.setFirmwareVersionMinor(unMaskDatas[2] & 0xff);

                            if (!beacon.isOADMode()) {
                                mBeaconMultiIDs.setBattery(unMaskDatas[3]);

                                if (VersionAdaption.isTempteratureSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                                    mBeaconMultiIDs.setTemperature(unMaskDatas[4]);
                                }

                                if (VersionAdaption.isLightSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                                    int lightVaule = (unMaskDatas[24] & 0xFF) << 2;
                                    mBeaconMultiIDs.setLightValue(lightVaule);
                                }

                                if (isExtendedIntervalVersion(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor())) {
                                    Integer originInterval = Integer.valueOf(unMaskDatas[22] & 0xFF);
                                    if (originInterval > 100) {
                                        mBeaconMultiIDs.setIntervalMillisecond((originInterval - 100) * 50 + 1000);
                                    } else {
                                        mBeaconMultiIDs.setIntervalMillisecond(originInterval * 10);
                                    }
                                } else {
                                    Integer interval = Integer.valueOf(unMaskDatas[22] & 0xFF);
                                    mBeaconMultiIDs.setIntervalMillisecond(interval * 10);
                                }
                            }

                            mBeaconMultiIDs.setSeekcyBeacon(1);
                            if ((unMaskDatas[5] & 0x01) > 0) {
                                mBeaconMultiIDs.setLocked(1);
                            } else {
                                mBeaconMultiIDs.setLocked(0);
                            }
                        }

                        // s4 lrrtc 的广播中携带日期(秒)
                        if (VersionAdaption.isS4LRRTC(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                            // The date is built from byte 4 plus bytes 23 to 25 as a four-byte
                            // count of seconds; byte 4 is the same byte read as temperature above.
                            // Long.valueOf makes the * 1000 run in long arithmetic, so
                            // 1,000,000,000 s becomes 1,000,000,000,000 ms without int overflow.
                            byte[] dateTemp = new byte[]{unMaskDatas[4], unMaskDatas[23], unMaskDatas[24], unMaskDatas[25]};
                            long date = Long.valueOf(DataConvertUtils.byte4ToInt(dateTemp)) * 1000;
                            beacon.setiBeaconDate(date);
                        }

                    }

                    // Every decoded iBeacon-style frame gets a receive timestamp, whether or not
                    // it carried a masked payload.
                    beacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());

                    // 读取major、minor、测距功率
                    if (beacon.isEncrypted() == 1) {
                        // The raw major bytes at +20..+21 are copied into their own array so the
                        // decryption calls can rewrite them in place. The code reads masterBytes
                        // and minorBytes back afterwards as the decoded values.
                        byte[] masterBytes = new byte[2];
                        masterBytes[0] = scanRecord[headerIndex + organizationDataIndex];
                        masterBytes[1] = scanRecord[headerIndex + organizationDataIndex + 1];

                        byte[] minorBytes = new byte[2];

                        int hardwareVersion = beacon.getHardwareVersion();
                        int firmwareVersionMajor = beacon.getFirmwareVersionMajor();
                        // Hardware 3, 5 or 7 with firmware major 3 uses getUuidMajorMinorV2, which
                        // yields both major and minor; both are then combined big-endian.
                        if ((hardwareVersion == 3 || hardwareVersion == 5 || hardwareVersion == 7) && firmwareVersionMajor == 3) {
                            minorBytes[0] = scanRecord[headerIndex + organizationDataIndex + 2];
                            minorBytes[1] = scanRecord[headerIndex + organizationDataIndex + 3];
                            DecryptProcess.getUuidMajorMinorV2(proximityUUIDBytes, masterBytes, minorBytes);

                            beacon.setMajor(((masterBytes[0] & 0xFF) << 8) + (masterBytes[1] & 0xFF));
                            beacon.setMinor(((minorBytes[0] & 0xFF) << 8) + (minorBytes[1] & 0xFF));
                        } else if (hardwareVersion == 20) {
                            // c3 beacon 解密方式

                            if (PriviLinManager.getInstance().isDecryptScan()) {
                                // 解密major和minor
                                minorBytes[0] = scanRecord[headerIndex + organizationDataIndex + 2];
                                minorBytes[1] = scanRecord[headerIndex + organizationDataIndex + 3];

                                // Hardware 20 decrypts only when PriviLinManager's decrypt-scan
                                // switch is on; otherwise major and minor are taken raw, as in the
                                // unencrypted branch.
                                DecryptProcess.getUuidMajorMinorV3(proximityUUIDBytes, masterBytes, minorBytes);

                                beacon.setMajor(((masterBytes[0] & 0xFF) << 8) + (masterBytes[1] & 0xFF));
                                beacon.setMinor(((minorBytes[0] & 0xFF) << 8) + (minorBytes[1] & 0xFF));

                                // 解密mac地址的后两个字节
                                String macBytesTemp = mDevice.getAddress().replace(":", "");
                                // The last two bytes of the device MAC go through the same V3
                                // routine, with the raw major bytes as the second argument. The
                                // result is stored only as the decrypted address, and the device's
                                // own address is left unchanged. minorBytes is reused as the
                                // scratch buffer, so the minor value must be stored before this
                                // step.
                                byte[] macBytes = DataConvertUtils.hexStringToByte(macBytesTemp);

                                minorBytes[0] = macBytes[4];
                                minorBytes[1] = macBytes[5];

                                byte[] unMaskDataBytes = new byte[2];
                                // masterBytes already holds the decoded major, so the raw major is
                                // read from the record again.
                                unMaskDataBytes[0] = scanRecord[headerIndex + organizationDataIndex];
                                unMaskDataBytes[1] = scanRecord[headerIndex + organizationDataIndex + 1];
                                DecryptProcess.getUuidMajorMinorV3(proximityUUIDBytes, unMaskDataBytes, minorBytes);
                                macBytes[4] = minorBytes[0];
                                macBytes[5] = minorBytes[1];
                                beacon.setDeviceAddressDecrypt(DataConvertUtils.bytesToMacString(macBytes));
                            } else {
                                beacon.setMajor(((scanRecord[headerIndex + organizationDataIndex] & 0xFF) << 8) + (scanRecord[headerIndex + organizationDataIndex + 1] & 0xFF));
                                beacon.setMinor(((scanRecord[headerIndex + organizationDataIndex + 2] & 0xFF) << 8) + (scanRecord[headerIndex + organizationDataIndex + 3] & 0xFF));
                            }
                        } else {
                            // Other encrypted hardware decodes only the major, through
                            // getUuidMajorMinor; the minor is read raw from +22..+23.
                            DecryptProcess.getUuidMajorMinor(proximityUUIDBytes, masterBytes, minorBytes);

                            beacon.setMajor(((masterBytes[0] & 0xFF) << 8) + (masterBytes[1] & 0xFF));
                            beacon.setMinor(((scanRecord[headerIndex + organizationDataIndex + 2] & 0xFF) << 8) + (scanRecord[headerIndex + organizationDataIndex + 3] & 0xFF));
                        }
                    } else {
                        // Major and minor are big-endian, so bytes 0x01 0x02 give 258.
                        beacon.setMajor(((scanRecord[headerIndex + organizationDataIndex] & 0xFF) << 8) + (scanRecord[headerIndex + organizationDataIndex + 1] & 0xFF));
                        beacon.setMinor(((scanRecord[headerIndex + organizationDataIndex + 2] & 0xFF) << 8) + (scanRecord[headerIndex + organizationDataIndex + 3] & 0xFF));
                    }

                    // The measured power is kept as a signed byte, so 0xC5 is stored as -59.
                    beacon.setMeasuredPower(scanRecord[headerIndex + organizationDataIndex + 4]);
                    beacon.setRssi(mRssi);

                    // 读取proximityUuid
                    System.arraycopy(scanRecord, headerIndex + 4, proximityUUIDBytes, 0, 16);
                    // The 16 UUID bytes become 32 hex characters, split 8-4-4-4-12. The substring
                    // calls require bytesToHexString to return at least 32 characters.
                    String LEproximityUuidStr = DataConvertUtils.bytesToHexString(proximityUUIDBytes);
                    StringBuilder uuidBuffer = new StringBuilder();
                    uuidBuffer.append(LEproximityUuidStr.substring(0, 8)).append("-");
                    uuidBuffer.append(LEproximityUuidStr.substring(8, 12)).append("-");
                    uuidBuffer.append(LEproximityUuidStr.substring(12, 16)).append("-");
                    uuidBuffer.append(LEproximityUuidStr.substring(16, 20)).append("-");
                    uuidBuffer.append(LEproximityUuidStr.substring(20, 32));
                    beacon.setProximityUUID(uuidBuffer.toString());

                    if (mDevice != null) {
                        beacon.setDeviceAddress(mDevice.getAddress());
                        beacon.setDeviceName(mDevice.getName());
                        // The distance is estimated from the advertised measured power and the
                        // received RSSI; see estimateDistance for the curve.
                        beacon.setDistance(estimateDistance(beacon.getMeasuredPower(), beacon.getRssi()));
                    }

                    // 以 19:18 开头的mac地址，第4字节高两位为标志位，清除后作为多ID设备地址保存
                    byte[] macAddressBytes = DataConvertUtils.macStringToBytes(mDevice.getAddress());
                    if (macAddressBytes.length == 6) {
                        if (macAddressBytes[0] == 0x19 && macAddressBytes[1] == 0x18) {
                            // For addresses starting 0x19 0x18, the top two bits of the fourth
                            // byte are cleared to form the multi-ID address, so 19:18:AA:C5:…
                            // becomes 19:18:AA:05:…. The first time those bits are set while the
                            // shared object is not yet marked, it is also marked and time-stamped.
                            // After that, only the address is rewritten.
                            if (((macAddressBytes[3] & 0xc0) != 0) && mBeaconMultiIDs.isSeekcyBeacon() != 1) {
                                macAddressBytes[3] &= 0x3f;
                                mBeaconMultiIDs.setSeekcyBeacon(1);
                                mBeaconMultiIDs.setDeviceAddress(DataConvertUtils.bytesToMacString(macAddressBytes));
                                mBeaconMultiIDs.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
                            } else if (macAddressBytes[0] == 0x19 && macAddressBytes[1] == 0x18) {
                                macAddressBytes[3] &= 0x3f;
                                mBeaconMultiIDs.setDeviceAddress(DataConvertUtils.bytesToMacString(macAddressBytes));
                            }
                        }
                    }
                } else if (deviceType == DeviceType.DEVICE_TYPE_FOOT_RING) {
                    byte[] unMaskDatas = null;
                    int startIndex = dataStartByte;

                    if (isSeekcyMac) {
                        // Foot-ring frames with a masked payload are first decoded from the
                        // unmasked bytes, using the same layout as the iBeacon path.
                        unMaskDatas = BeaconPacketCodec.unmaskPayload(scanRecord, startIndex);

                        // scanRecord中seekcy设备的经过了掩码处理，需要进行解码
                        // 读取seekcy beacon广播的硬件版本，固件版本
                        beacon.setSeekcyBeacon(1);
                        beacon.setDeviceType(DeviceType.DEVICE_TYPE_FOOT_RING);

                        beacon.setHardwareVersion(unMaskDatas[0] & 0xff);
                        beacon.setFirmwareVersionMajor(unMaskDatas[1] & 0xff);
                        beacon.setFirmwareVersionMinor(unMaskDatas[2] & 0xff);
                        beacon.setBattery(unMaskDatas[3]);

                        if (VersionAdaption.isTempteratureSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                            beacon.setTemperature(unMaskDatas[4]);
                        }

                        if (VersionAdaption.isLightSensorContain(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                            int lightVaule = (unMaskDatas[24] & 0xFF) << 2;
                            beacon.setLightValue(lightVaule);
                        }

                        beacon.setTxpower(PriviLinPower.getPower(unMaskDatas[21]));


                        if (isExtendedIntervalVersion(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor())) {
                            Integer originInterval = Integer.valueOf(unMaskDatas[22] & 0xFF);
                            if (originInterval > 100) {
                                beacon.setIntervalMillisecond((originInterval - 100) * 50 + 1000);
                            } else {
                                beacon.setIntervalMillisecond(originInterval * 10);
                            }
                        } else {
                            Integer interval = Integer.valueOf(unMaskDatas[22] & 0xFF);
                            beacon.setIntervalMillisecond(interval * 10);
                        }

                        // 读取锁状态
                        if ((unMaskDatas[5] & 0x01) > 0) {
                            beacon.setLocked(1);
                        } else {
                            beacon.setLocked(0);
                        }

                        // Byte 23 packs the touch-test interval in bits 4 to 6 and the alarm
                        // broadcast counter in the low nibble, so 0x35 gives 3 and 5. Byte 25
                        // holds the passageway code in bits 2 and 3 and the OAD flag in bit 0.
                        beacon.setTouchTestInterval((unMaskDatas[23] & 0x70) >> 4);
                        beacon.setAlarmBroadcastCounter((int) unMaskDatas[23] & 0xf);
                        beacon.setBroadcastPassageway(BeaconPacketCodec.toPassageway((unMaskDatas[25] & 0xc) >> 2));
                        beacon.setIsOAD(unMaskDatas[25] & 0x01);
                    }

                    beacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
                    beacon.setRssi(mRssi);
                    // The plain foot-ring fields follow and overwrite the versions, battery, tx
                    // power, interval and passageway taken from the masked payload, so the values
                    // at +2..+20 always win. Their layout: +5 event type, +7..+8 trigger number,
                    // +9 antenna number, +10 interval, +11..+12 trigger counter, +13 broadcast
                    // counter, +15..+16 antenna counter, and +18 and +19 alarm counters.
                    beacon.setHardwareVersion(scanRecord[headerIndex + 2] & 0xff);
                    beacon.setFirmwareVersionMajor(scanRecord[headerIndex + 3] & 0xff);
                    beacon.setFirmwareVersionMinor(scanRecord[headerIndex + 4] & 0xff);
                    beacon.setEventType(scanRecord[headerIndex + 5] & 0xff);
                    beacon.setBattery(scanRecord[headerIndex + 6] & 0xff);
                    beacon.setTriggerNum(DataConvertUtils.byte2ToInt(new byte[]{scanRecord[headerIndex + 7], scanRecord[headerIndex + 8]}));
                    beacon.setAntennaNum(scanRecord[headerIndex + 9] & 0xff);

                    // The foot-ring interval always uses extended decoding, with no version check,
                    // so 120 gives 2000 ms and 40 gives 400 ms.
                    int originInterval = scanRecord[headerIndex + 10] & 0xff;
                    if (originInterval > 100) {
                        beacon.setIntervalMillisecond((originInterval - 100) * 50 + 1000);
                    } else {
                        beacon.setIntervalMillisecond(originInterval * 10);
                    }

                    beacon.setTriggerCounter(DataConvertUtils.byte4ToInt(new byte[]{scanRecord[headerIndex + 11], scanRecord[headerIndex + 12]}));
                    beacon.setBroadcastCounter(scanRecord[headerIndex + 13] & 0xff);
                    beacon.setTxpower(PriviLinPower.getPower(scanRecord[headerIndex + 14]));
                    beacon.setAntennaCounter(DataConvertUtils.byte2ToInt(new byte[]{scanRecord[headerIndex + 15], scanRecord[headerIndex + 16]}));
                    beacon.setBroadcastPassageway(BeaconPacketCodec.toPassageway(scanRecord[headerIndex + 17] & 0xff));
                    beacon.setTamperAlarmCounter(scanRecord[headerIndex + 18] & 0xff);
                    beacon.setTouchAlarmCounter(scanRecord[headerIndex + 19] & 0xff);
                    // The alarm broadcast interval is in 10 ms units, so 30 gives 300 ms.
                    beacon.setAlarmBroadcastIntervalMillisecond((scanRecord[headerIndex + 20] & 0xff) * 10);

                    if (mDevice != null) {
                        beacon.setDeviceAddress(mDevice.getAddress());
                        beacon.setDeviceName(mDevice.getName());
                    }
                }

                return beacon;

            }

        }

        return beacon;
    }

    /**
     * Combines two bytes big-endian into a short, so 0x12, 0x34 gives 0x1234. The sign of high is
     * cut off by the short cast, so 0xFF, 0x01 gives 0xFF01, which is -255.
     */
    public static short bytesToShort(byte high, byte low) {
        return (short) (((high << 8)) + (low & 0xFF));
    }

    // 支持扩展广播间隔编码(大于100时以50ms为步长、从1000ms起算)的硬件版本
    public static boolean isExtendedIntervalVersion(int hardwareVersion, int firmwareVersionMajor) {
        // Hardware 0x07 to 0x09 and 0x12 to 0x14 always use the extended encoding, and 0x03 and
        // 0x05 use it only with firmware major 3. Every other version, including unknown ones,
        // uses plain 10 ms units.
        boolean result = false;

        switch (hardwareVersion) {
            case 0x13:
            case 0x14:
            case 0x12:
                result = true;
                break;
            case 0x03:
                if (firmwareVersionMajor == 0x03) {
                    result = true;
                }

                break;
            case 0x05:
                if (firmwareVersionMajor == 0x03) {
                    result = true;
                }

                break;
            case 0x07:
            case 0x08:
            case 0x09:
                result = true;

                break;
        }

        return result;
    }

    /**
     * True only for hardware 0x07, 0x08, 0x09 and 0x12, all of which are also extended-interval
     * versions.
     */
    public static boolean isSpecialHardware(int hardwareVersion) {

        boolean isSpecialHardware = false;

        if (hardwareVersion == 0x07
                || hardwareVersion == 0x08
                || hardwareVersion == 0x09
                || hardwareVersion == 0x12
                ) {

            isSpecialHardware = true;
        }

        return isSpecialHardware;
    }

    /**
     * 获取配置UUID命令
     *
     * @param beaconConfigData
     * @return
     */
    public static byte[] buildUuidCommand(PriviLinConfig beaconConfigData) {
        // 使用proxmityUuid配置uuid
        byte[] uuidDatas = new byte[20];
        // The 20-byte frame is the four header bytes followed by the 16 UUID bytes parsed from the
        // configured proximity UUID string.
        uuidDatas[0] = (byte) 0x86;
        uuidDatas[1] = 0x43;
        uuidDatas[2] = 0x52;
        uuidDatas[3] = 0x13;
        // With the FALSE_PROXIMITY_UUID marker, bytes 4 to 19 are left as allocated.
        // getProximityUUID must not return null, or equals throws NullPointerException.
        if (!(beaconConfigData.getProximityUUID()).equals("FALSE_PROXIMITY_UUID")) {
            byte[] uuidBin = DataConvertUtils.proximityUuidToBytes(beaconConfigData.getProximityUUID());
            System.arraycopy(uuidBin, 0, uuidDatas, 4, 16);
        }
        return uuidDatas;
    }

    /**
     * 获取配置索引命令
     *
     * @param index
     * @param deviceName
     * @return
     */
    public static byte[] buildIndexCommand(int index, String deviceName) {
        // Frame: header 0x86 0x43 0x52 0x19, name in bytes 4 to 9, index in byte 10.
        byte[] indexDatas = new byte[11];

        indexDatas[0] = (byte) 0x86;
        indexDatas[1] = 0x43;
        indexDatas[2] = 0x52;
        indexDatas[3] = 0x19;
        try {
            // The name field holds at most six ISO-8859-1 bytes, and shorter names leave the rest
            // zero. That charset maps each char to one byte, so length() equals the byte count.
            // deviceName must not be null. Every builder below follows the same rule.
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, indexDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, indexDatas, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only indexes 0 to 2 are written; anything else leaves byte 10 at 0, the same result as
        // index 0.
        if (index != -1 && index <= 2 && index >= 0) {
            indexDatas[10] = (byte) index;
        }

        return indexDatas;
    }

    /**
     * 获取配置时间命令
     *
     * @param deviceName
     * @return
     */
    public static byte[] buildTimeSyncCommand(String deviceName) {
        // Frame: header ending 0x18, name in bytes 4 to 9, then seven time bytes in 10 to 16.
        byte[] timeSyncCommand = new byte[17];
        timeSyncCommand[0] = (byte) 0x86;
        timeSyncCommand[1] = 0x43;
        timeSyncCommand[2] = 0x52;
        timeSyncCommand[3] = 0x18;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, timeSyncCommand, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, timeSyncCommand, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // getCurrentTimeBytes must return at least seven bytes, or arraycopy throws.
        byte[] currentTime = DataConvertUtils.getCurrentTimeBytes();
        System.arraycopy(currentTime, 0, timeSyncCommand, 10, 7);

        return timeSyncCommand;
    }

    public static byte[] buildRawUuidCommand(String uuidStr, String deviceName) {
        // Frame: header ending 0x17, name in bytes 4 to 9, then up to four UUID bytes in 10 to 13.
        byte[] uuidDatas = new byte[14];

        uuidDatas[0] = (byte) 0x86;
        uuidDatas[1] = 0x43;
        uuidDatas[2] = 0x52;
        uuidDatas[3] = 0x17;
        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, uuidDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, uuidDatas, 4, 6);
            }

            // 去掉uuid末尾的0后计算有效长度
            byte[] uuidArray = uuidStr.getBytes("ISO-8859-1");
            int contentUuidBinLength = uuidArray.length;
            // Trailing zero bytes are dropped from the length, but index 0 is never tested, so a
            // non-empty string never counts below 1. A 19-byte string ending in two zeros counts
            // as 17.
            for (int i = contentUuidBinLength - 1; i > 0; i--) {
                if (uuidArray[i] == 0) {
                    contentUuidBinLength--;
                } else {
                    break;
                }
            }

            // 只发送第16个字节之后的部分，至多4个字节
            if (contentUuidBinLength >= 20) {
                // Only bytes 16 to 19 of the string are sent. A length of 20 or more copies 4
                // bytes, a length of 16 to 19 copies length - 16 (17 gives 1), and anything
                // shorter sends none.
                System.arraycopy(uuidArray, 16, uuidDatas, 10, 4);
            } else if (contentUuidBinLength >= 16 && contentUuidBinLength < 20) {
                System.arraycopy(uuidArray, 16, uuidDatas, 10, contentUuidBinLength - 16);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return uuidDatas;
    }

    /**
     * 获取配对命令
     *
     * @param deviceName
     * @param targetName
     * @return
     */
    public static byte[] buildBindCommand(String deviceName, String targetName) {
        // Frame: header ending 0x15, own name in bytes 4 to 9 and target name in 10 to 15, each
        // truncated to six bytes.
        byte[] bindDatas = new byte[16];

        bindDatas[0] = (byte) 0x86;
        bindDatas[1] = 0x43;
        bindDatas[2] = 0x52;
        bindDatas[3] = 0x15;
        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, bindDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, bindDatas, 4, 6);
            }

            if (targetName.length() < 6) {
                System.arraycopy(targetName.getBytes("ISO-8859-1"), 0, bindDatas, 10, targetName.length());
            } else {
                System.arraycopy(targetName.getBytes("ISO-8859-1"), 0, bindDatas, 10, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bindDatas;
    }

    public static byte[] buildSleepCommand(int sleepSecond, String deviceName) {
        // Frame: header ending 0x51, name in bytes 4 to 9, and the sleep seconds as two bytes in
        // 10 and 11.
        byte[] sleepDatas = new byte[12];

        sleepDatas[0] = (byte) 0x86;
        sleepDatas[1] = 0x43;
        sleepDatas[2] = 0x52;
        sleepDatas[3] = 0x51;
        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, sleepDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, sleepDatas, 4, 6);
            }

            // The sleep time is clamped to 0..1800 seconds, so -5 sends 0 and 3600 sends 1800.
            if (sleepSecond < 0) {
                sleepSecond = 0;
            }

            if (sleepSecond > 1800) {
                sleepSecond = 1800;
            }

            byte[] sleepTime = DataConvertUtils.intToByteArrayTwo(sleepSecond);
            System.arraycopy(sleepTime, 0, sleepDatas, 10, 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sleepDatas;
    }

    /**
     * 获取配置高级属性命令
     *
     * @param deviceName
     * @param isTimerScan
     * @param isAutoAdv
     * @param delayTime   限制在0~1800之间
     * @param advInterval 限制在100~10000之间
     * @return
     */
    public static byte[] buildAdvancedConfigCommand(String deviceName, int isTimerScan, int isAutoAdv, int delayTime, int advInterval) {
        // Frame: header ending 0x20, name in 4 to 9, timer-scan flag in 10, auto-advertise flag in
        // 11, interval in 12, and delay seconds in 13 and 14.
        byte[] advancedConfigDatas = new byte[15];
        advancedConfigDatas[0] = (byte) 0x86;
        advancedConfigDatas[1] = 0x43;
        advancedConfigDatas[2] = 0x52;

        advancedConfigDatas[3] = 0x20;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, advancedConfigDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, advancedConfigDatas, 4, 6);
            }

            if (delayTime < 0) {
                delayTime = 0;
            }

            if (delayTime > 1800) {
                delayTime = 1800;
            }

            if (advInterval < 100) {
                advInterval = 100;
            }

            if (advInterval > 10000) {
                advInterval = 10000;
            }

            // The two flags are sent as their low eight bits, without any range check.
            advancedConfigDatas[10] = (byte) isTimerScan;
            advancedConfigDatas[11] = (byte) isAutoAdv;
            // The clamped interval is sent in 50 ms units: 100 ms gives 2, 1000 ms gives 20 and
            // 10000 ms gives 200, so it always fits an unsigned byte; 1025 ms truncates to 20.
            advancedConfigDatas[12] = (byte) (advInterval / 50);

            byte[] delayBytes = DataConvertUtils.intToByteArrayTwo(delayTime);
            System.arraycopy(delayBytes, 0, advancedConfigDatas, 13, 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return advancedConfigDatas;
    }

    /**
     * 获取带索引的配置命令
     *
     * @param beaconConfigData
     * @param index
     * @param configKey
     * @return
     */
    public static byte[] buildIndexedConfigCommand(PriviLinConfig beaconConfigData, int index, String configKey) {
        // Frame: 0x86 0x43 0x55, key in 3 to 8, index in 9, major in 10-11, minor in 12-13, tx
        // power in 14, measured power in 15 and encryption in 16. Byte 17 is a flag byte that
        // marks which fields were not supplied.
        byte[] indexedConfigDatas = new byte[18];
        indexedConfigDatas[0] = (byte) 0x86;
        indexedConfigDatas[1] = 0x43;
        indexedConfigDatas[2] = 0x55;

        indexedConfigDatas[17] = (byte) 0x00;

        try {
            if (configKey.length() < 6) {
                System.arraycopy(configKey.getBytes("ISO-8859-1"), 0, indexedConfigDatas, 3, configKey.length());
            } else {
                System.arraycopy(configKey.getBytes("ISO-8859-1"), 0, indexedConfigDatas, 3, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The index is written as its low eight bits with no range check, unlike
        // buildIndexCommand.
        indexedConfigDatas[9] = (byte) index;

        // 以下是配置字段字节组装过程
        if (beaconConfigData.getMajor() != -1) {
            // A major or minor of -1 means not supplied: its two bytes stay zero, and bit 0x02
            // (major) or 0x01 (minor) is set in the flag byte.
            byte[] major = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMajor());
            System.arraycopy(major, 0, indexedConfigDatas, 10, 2);
        } else {
            indexedConfigDatas[17] |= 0x02;
        }

        if (beaconConfigData.getMinor() != -1) {
            // minor 2个bytes
            byte[] minor = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMinor());
            System.arraycopy(minor, 0, indexedConfigDatas, 12, 2);
        } else {
            indexedConfigDatas[17] |= 0x01;
        }

        // 发射功率接口编写
        if (beaconConfigData.getTxpower() != PriviLinPower.getPower(127)) {
            // A tx power equal to PriviLinPower.getPower(127) counts as not supplied and is sent
            // as 0x7F. Any other value goes through PriviLinPower.getPower before the byte cast.
            indexedConfigDatas[14] = (byte) PriviLinPower.getPower(beaconConfigData.getTxpower());
        } else {
            indexedConfigDatas[14] = (byte) 0x7F;
        }

        // 1m测量功率接口编写
        if (beaconConfigData.getMeasuredPower() != 100) {
            // A measured power of 100 counts as not supplied and is sent as 0x7F.
            indexedConfigDatas[15] = (byte) beaconConfigData.getMeasuredPower();
        } else {
            indexedConfigDatas[15] = (byte) 0x7F;
        }

        // An encryption value of -1 is sent as 0xFF; any other value is sent as its low eight
        // bits.
        if (beaconConfigData.isEncrypted() != -1) {
            indexedConfigDatas[16] = (byte) beaconConfigData.isEncrypted();
        } else {
            indexedConfigDatas[16] = (byte) 0xFF;
        }

        // Bit 0x04 of the flag byte is set when the config carries the FALSE_PROXIMITY_UUID
        // marker.
        if ((beaconConfigData.getProximityUUID()).equals("FALSE_PROXIMITY_UUID")) {
            indexedConfigDatas[17] |= 0x04;
        }

        return indexedConfigDatas;
    }

    /**
     * 获取配置主协议等灵活配置命令
     *
     * @param beaconConfigData
     * @param deviceName
     * @return
     */
    public static byte[] buildSimpleConfigCommand(PriviLinConfig beaconConfigData, String deviceName) {
        // Frame: header ending 0x14, major in 4-5, minor in 6-7, interval in 8, tx power in 9,
        // measured power in 10 and name in 11 to 16. The flag byte 17 uses the same 0x01, 0x02 and
        // 0x04 bits as buildIndexedConfigCommand.
        byte[] simpleConfigDatas = new byte[18];
        simpleConfigDatas[0] = (byte) 0x86;
        simpleConfigDatas[1] = 0x43;
        simpleConfigDatas[2] = 0x52;
        simpleConfigDatas[3] = 0x14;

        simpleConfigDatas[17] = (byte) 0x00;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, simpleConfigDatas, 11, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, simpleConfigDatas, 11, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 以下是配置字段字节组装过程
        if (beaconConfigData.getMajor() != -1) {
            byte[] major = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMajor());
            System.arraycopy(major, 0, simpleConfigDatas, 4, 2);
        } else {
            simpleConfigDatas[17] |= 0x02;
        }

        if (beaconConfigData.getMinor() != -1) {
            // minor 2个bytes
            byte[] minor = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMinor());
            System.arraycopy(minor, 0, simpleConfigDatas, 6, 2);
        } else {
            simpleConfigDatas[17] |= 0x01;
        }

        // The interval uses the extended encoding. Above 5000 ms it is capped at 0xB4 (180, which
        // decodes to 5000 ms). From 1001 to 5000 ms it becomes 100 + (ms - 1000) / 50, so 2000
        // gives 120. Up to 1000 ms it is ms / 10, so 500 gives 50, and -1 sends 0.
        if (beaconConfigData.getIntervalMillisecond() != -1) {
            if (beaconConfigData.getIntervalMillisecond() > 5000) {
                simpleConfigDatas[8] = (byte) 0xB4;
            } else if (beaconConfigData.getIntervalMillisecond() > 1000) {
                simpleConfigDatas[8] = (byte) (0x64 + (((beaconConfigData.getIntervalMillisecond() - 1000) / 50) & 0xFF));
            } else {
                simpleConfigDatas[8] = (byte) (beaconConfigData.getIntervalMillisecond() / 10);
            }
        } else {
            simpleConfigDatas[8] = (byte) 0;
        }

        // 发射功率接口编写
        if (beaconConfigData.getTxpower() != PriviLinPower.getPower(127)) {
            simpleConfigDatas[9] = (byte) PriviLinPower.getPower(beaconConfigData.getTxpower());
        } else {
            simpleConfigDatas[9] = (byte) 0x7F;
        }

        // 1m测量功率接口编写
        if (beaconConfigData.getMeasuredPower() != 100) {
            simpleConfigDatas[10] = (byte) beaconConfigData.getMeasuredPower();
        } else {
            simpleConfigDatas[10] = (byte) 0x7F;
        }

        if ((beaconConfigData.getProximityUUID()).equals("FALSE_PROXIMITY_UUID")) {
            simpleConfigDatas[17] |= 0x04;
        }

        return simpleConfigDatas;
    }

    /**
     * 获取iBeacon配置命令
     *
     * @param beaconConfigData
     * @param deviceName
     * @return
     */
    public static byte[] buildIBeaconConfigCommand(PriviLinConfig beaconConfigData, String deviceName) {
        // Produces the same bytes as buildSimpleConfigCommand for the same arguments.
        byte[] iBeaconConfigDatas = new byte[18];
        iBeaconConfigDatas[0] = (byte) 0x86;
        iBeaconConfigDatas[1] = 0x43;
        iBeaconConfigDatas[2] = 0x52;
        iBeaconConfigDatas[3] = 0x14;

        iBeaconConfigDatas[17] = (byte) 0x00;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, iBeaconConfigDatas, 11, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, iBeaconConfigDatas, 11, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 以下是配置字段字节组装过程
        if (beaconConfigData.getMajor() != -1) {
            byte[] major = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMajor());
            System.arraycopy(major, 0, iBeaconConfigDatas, 4, 2);
        } else {
            iBeaconConfigDatas[17] |= 0x02;
        }

        if (beaconConfigData.getMinor() != -1) {
            // minor 2个bytes
            byte[] minor = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMinor());
            System.arraycopy(minor, 0, iBeaconConfigDatas, 6, 2);
        } else {
            iBeaconConfigDatas[17] |= 0x01;
        }

        if (beaconConfigData.getIntervalMillisecond() != -1) {
            if (beaconConfigData.getIntervalMillisecond() > 5000) {
                iBeaconConfigDatas[8] = (byte) 0xB4;
            } else if (beaconConfigData.getIntervalMillisecond() > 1000) {
                iBeaconConfigDatas[8] = (byte) (0x64 + (((beaconConfigData.getIntervalMillisecond() - 1000) / 50) & 0xFF));
            } else {
                iBeaconConfigDatas[8] = (byte) (beaconConfigData.getIntervalMillisecond() / 10);
            }
        } else {
            iBeaconConfigDatas[8] = (byte) 0;
        }

        // 发射功率接口编写
        if (beaconConfigData.getTxpower() != PriviLinPower.getPower(127)) {
            iBeaconConfigDatas[9] = (byte) PriviLinPower.getPower(beaconConfigData.getTxpower());
        } else {
            iBeaconConfigDatas[9] = (byte) 0x7F;
        }

        // 1m测量功率接口编写
        if (beaconConfigData.getMeasuredPower() != 100) {
            iBeaconConfigDatas[10] = (byte) beaconConfigData.getMeasuredPower();
        } else {
            iBeaconConfigDatas[10] = (byte) 0x7F;
        }

        if ((beaconConfigData.getProximityUUID()).equals("FALSE_PROXIMITY_UUID")) {
            iBeaconConfigDatas[17] |= 0x04;
        }

        return iBeaconConfigDatas;
    }

    /**
     * 获取带两个名称的 0x99 0x99 命令
     *
     * @param deviceName
     * @param targetName
     * @return
     */
    public static byte[] buildPairCommand(String deviceName, String targetName) {
        // Same layout as buildBindCommand, but with 0x99 0x99 in bytes 2 and 3.
        byte[] pairConfigDatas = new byte[16];
        pairConfigDatas[0] = (byte) 0x86;
        pairConfigDatas[1] = 0x43;
        pairConfigDatas[2] = (byte) 0x99;
        pairConfigDatas[3] = (byte) 0x99;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, pairConfigDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, pairConfigDatas, 4, 6);
            }

            if (targetName.length() < 6) {
                System.arraycopy(targetName.getBytes("ISO-8859-1"), 0, pairConfigDatas, 10, targetName.length());
            } else {
                System.arraycopy(targetName.getBytes("ISO-8859-1"), 0, pairConfigDatas, 10, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return pairConfigDatas;
    }

    /**
     * Ten-byte frame made of the header ending 0x99 0x98 and the six-byte name field.
     */
    public static byte[] buildKeyCommand98(String deviceName) {
        byte[] commandDatas = new byte[10];
        commandDatas[0] = (byte) 0x86;
        commandDatas[1] = 0x43;
        commandDatas[2] = (byte) 0x99;
        commandDatas[3] = (byte) 0x98;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, commandDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, commandDatas, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return commandDatas;
    }

    /**
     * Same as buildKeyCommand98, except that byte 3 is 0x97.
     */
    public static byte[] buildKeyCommand97(String deviceName) {
        byte[] commandDatas = new byte[10];
        commandDatas[0] = (byte) 0x86;
        commandDatas[1] = 0x43;
        commandDatas[2] = (byte) 0x99;
        commandDatas[3] = (byte) 0x97;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, commandDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, commandDatas, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return commandDatas;
    }

    /**
     * 获取脚环配置命令
     *
     * @param beaconConfigData
     * @param deviceName
     * @return
     */
    public static byte[] buildFootRingConfigCommand(PriviLinConfig beaconConfigData, String deviceName) {
        // Twenty-byte foot-ring frame: header 0x86 0x44 0x70 0x01, name in 4 to 9, interval in 10,
        // battery LED in 11, tx power in 12, touch-test interval in 13, passageway in 14 and alarm
        // interval in 15. Bytes 16 to 19 keep the 0xFF fill.
        byte[] footRingConfigDatas = new byte[20];

        // 默认填满0xff
        for (int i = 0; i < 20; i++) {
            footRingConfigDatas[i] = (byte) 0xFF;
        }

        // The fill must come first, because these writes and the name copy overwrite only their
        // own bytes; a name shorter than six bytes is followed by 0xFF, not zero.
        footRingConfigDatas[0] = (byte) 0x86;
        footRingConfigDatas[1] = 0x44;
        footRingConfigDatas[2] = (byte) 0x70;
        footRingConfigDatas[3] = (byte) 0x01;
        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, footRingConfigDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, footRingConfigDatas, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 以下是配置字段字节组装过程
        if (beaconConfigData.getIntervalMillisecond() != -1) {
            if (beaconConfigData.getIntervalMillisecond() > 5000) {
                footRingConfigDatas[10] = (byte) 0xB4;
            } else if (beaconConfigData.getIntervalMillisecond() > 1000) {
                // Same interval encoding as buildSimpleConfigCommand, so 3000 ms gives 140.
                footRingConfigDatas[10] = (byte) ((((beaconConfigData.getIntervalMillisecond() - 1000) / 50) & 0xFF) + 100);
            } else {
                footRingConfigDatas[10] = (byte) (beaconConfigData.getIntervalMillisecond() / 10);
            }
        } else {
            footRingConfigDatas[10] = (byte) 0;
        }

        // A battery LED state of 0 is sent as 0xFF; other values are sent as their low eight bits.
        if (beaconConfigData.getBatteryLedState() != 0) {
            footRingConfigDatas[11] = (byte) beaconConfigData.getBatteryLedState();
        } else {
            footRingConfigDatas[11] = (byte) 0xFF;
        }

        // 发射功率接口编写
        if (beaconConfigData.getTxpower() != PriviLinPower.getPower(127)) {
            footRingConfigDatas[12] = (byte) PriviLinPower.getPower(beaconConfigData.getTxpower());
        } else {
            footRingConfigDatas[12] = (byte) 0x7F;
        }


        if (beaconConfigData.getTouchTestInterval() != 0) {
            footRingConfigDatas[13] = (byte) beaconConfigData.getTouchTestInterval();
        } else {
            footRingConfigDatas[13] = (byte) 0;
        }

        // Passageway 37, 38 and 39 become codes 0, 1 and 2, the reverse of toPassageway; 0 and any
        // other value send 0xFF.
        if (beaconConfigData.getBroadcastPassageway() != 0) {
            if (beaconConfigData.getBroadcastPassageway() == 37) {
                footRingConfigDatas[14] = (byte) 0x00;
            } else if (beaconConfigData.getBroadcastPassageway() == 38) {
                footRingConfigDatas[14] = (byte) 0x01;
            } else if (beaconConfigData.getBroadcastPassageway() == 39) {
                footRingConfigDatas[14] = (byte) 0x02;
            } else {
                footRingConfigDatas[14] = (byte) 0xff;
            }

        } else {
            footRingConfigDatas[14] = (byte) 0xff;
        }

        // The alarm broadcast interval is sent in 10 ms units, so 300 ms gives 30, and 0 sends 0.
        if (beaconConfigData.getAlarmBroadcastIntervalMillisecond() != 0) {
            footRingConfigDatas[15] = (byte) (beaconConfigData.getAlarmBroadcastIntervalMillisecond() / 10);
        } else {
            footRingConfigDatas[15] = (byte) 0;
        }

        return footRingConfigDatas;
    }

    /**
     * Frame: header ending 0x16, then up to 16 raw bytes of uuidStr in bytes 4 to 19. The string's
     * bytes are sent as they are, not parsed as hex.
     */
    public static byte[] buildUuidOnlyCommand(String uuidStr) {
        byte[] uuidDatas = new byte[20];

        uuidDatas[0] = (byte) 0x86;
        uuidDatas[1] = 0x43;
        uuidDatas[2] = 0x52;
        uuidDatas[3] = 0x16;

        // 去掉uuid末尾的0后计算有效长度，至多发送16个byte
        try {
            byte[] uuidArray = uuidStr.getBytes("ISO-8859-1");
            int contentUuidBinLength = uuidArray.length;
            for (int i = contentUuidBinLength - 1; i > 0; i--) {
                if (uuidArray[i] == 0) {
                    contentUuidBinLength--;
                } else {
                    break;
                }
            }

            // Trailing zero bytes are dropped before sizing, so "ABC" copies 3 bytes, a 20-byte
            // string copies its first 16, and an empty string copies nothing.
            if (contentUuidBinLength >= 16) {
                System.arraycopy(uuidArray, 0, uuidDatas, 4, 16);
            } else {
                System.arraycopy(uuidArray, 0, uuidDatas, 4, contentUuidBinLength);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return uuidDatas;
    }

    /**
     * 获取配置基本属性命令
     *
     * @param beaconConfigData
     * @param configKey
     * @return
     */
    public static byte[] buildBasicConfigCommand(PriviLinConfig beaconConfigData, String configKey) {
        // Same layout as buildSimpleConfigCommand, except the interval byte, which uses plain 10
        // ms units.
        byte[] basicConfigDatas = new byte[18];
        basicConfigDatas[0] = (byte) 0x86;
        basicConfigDatas[1] = 0x43;
        basicConfigDatas[2] = 0x52;
        basicConfigDatas[3] = 0x14;

        basicConfigDatas[17] = (byte) 0x00;

        try {
            if (configKey.length() < 6) {
                System.arraycopy(configKey.getBytes("ISO-8859-1"), 0, basicConfigDatas, 11, configKey.length());
            } else {
                System.arraycopy(configKey.getBytes("ISO-8859-1"), 0, basicConfigDatas, 11, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 以下是配置字段字节组装过程
        if (beaconConfigData.getMajor() != -1) {
            byte[] major = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMajor());
            System.arraycopy(major, 0, basicConfigDatas, 4, 2);
        } else {
            basicConfigDatas[17] |= 0x02;
        }

        if (beaconConfigData.getMinor() != -1) {
            // minor 2个bytes
            byte[] minor = DataConvertUtils.intToByteArrayTwo(beaconConfigData.getMinor());
            System.arraycopy(minor, 0, basicConfigDatas, 6, 2);
        } else {
            basicConfigDatas[17] |= 0x01;
        }

        // Plain encoding: 1000 ms gives 100 and 2550 ms gives 255, and anything from 2560 ms up is
        // capped at 0xFF.
        if (beaconConfigData.getIntervalMillisecond() != -1) {
            if (beaconConfigData.getIntervalMillisecond() >= 2560) {
                basicConfigDatas[8] = (byte) 0xff;
            } else {
                basicConfigDatas[8] = (byte) (beaconConfigData.getIntervalMillisecond() / 10);
            }
        } else {
            basicConfigDatas[8] = (byte) 0;
        }

        // 发射功率接口编写
        if (beaconConfigData.getTxpower() != PriviLinPower.getPower(127)) {
            basicConfigDatas[9] = (byte) PriviLinPower.getPower(beaconConfigData.getTxpower());
        } else {
            basicConfigDatas[9] = (byte) 0x7F;
        }

        // 1m测量功率接口编写
        if (beaconConfigData.getMeasuredPower() != 100) {
            basicConfigDatas[10] = (byte) beaconConfigData.getMeasuredPower();
        } else {
            basicConfigDatas[10] = (byte) 0x7F;
        }

        if ((beaconConfigData.getProximityUUID()).equals("FALSE_PROXIMITY_UUID")) {
            basicConfigDatas[17] |= 0x04;
        }

        return basicConfigDatas;
    }

    /**
     * Accepts only 17-character strings of six colon-separated hex pairs in either case, such as
     * "AB:cd:01:23:45:67". Null and the empty string are rejected before the pattern is tried.
     */
    public static boolean isValidMacAddress(String strMac) {
        boolean isMacValide = true;
        if (strMac == null) {
            isMacValide = false;
        } else if (strMac.equals("")) {
            isMacValide = false;
        } else if (strMac.length() != 17) {
            isMacValide = false;
        } else {
            // 适用于macAddress的正则表达式
            isMacValide = Pattern.matches("[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}", strMac);
        }
        return isMacValide;
    }

    /**
     * Sixteen-byte multi-ID frame: header 0x86 0x43 0x53 0x22, name in 4 to 9 and interval in 10.
     * The used-cell count and nine cell IDs are packed into the nibbles of bytes 11 to 15, in the
     * same order parseMultiIDsResponse reads them.
     */
    public static byte[] buildMultiIDsCellsCommand(PriviLinConfigMultiIDs cloneBeaconMultiIDsConfigData, String deviceName) {
        byte[] beaconMultiIDsConfigData = new byte[16];

        beaconMultiIDsConfigData[0] = (byte) 0x86;
        beaconMultiIDsConfigData[1] = 0x43;
        beaconMultiIDsConfigData[2] = 0x53;
        beaconMultiIDsConfigData[3] = 0x22;
        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, beaconMultiIDsConfigData, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, beaconMultiIDsConfigData, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The interval always uses the extended encoding here, whatever the device version.
        if (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() != -1) {
            if (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() > 5000) {
                beaconMultiIDsConfigData[10] = (byte) 0xB4;
            } else if (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() > 1000) {
                beaconMultiIDsConfigData[10] = (byte) (((cloneBeaconMultiIDsConfigData.getIntervalMillisecond() - 1000) / 50 & 0XFF) + 100);
            } else {
                beaconMultiIDsConfigData[10] = (byte) (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() / 10);
            }
        } else {
            beaconMultiIDsConfigData[10] = (byte) 0;
        }

        if (cloneBeaconMultiIDsConfigData.getCellsSituation() != null) {
            PriviLinBroadcastID[] mIDs = cloneBeaconMultiIDsConfigData.getCellsSituation().getUsedCellsSituation();


            // Byte 11 carries the used-cell count in its high nibble and cell 0 in its low nibble.
            // Bytes 12 to 15 start at zero, and each receives two cells by adding a high and a low
            // nibble.
            beaconMultiIDsConfigData[11] = (byte) (((cloneBeaconMultiIDsConfigData.getCellsSituation().getUsedCellsNum()) & 0xf) << 4);


            // Each ID is written as getInt minus 1 in four bits, the inverse of the +1 applied
            // when parsing, so an ID of 3 becomes nibble 2. An ID whose getInt is -1 is written as
            // -1 & 0xF, which is 0xF.
            if ((byte) PriviLinBroadcastID.getInt(mIDs[0]) != (byte) -1) {
                beaconMultiIDsConfigData[11] += (byte) ((PriviLinBroadcastID.getInt(mIDs[0]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[11] += (byte) ((PriviLinBroadcastID.getInt(mIDs[0])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[1]) != (byte) -1) {
                beaconMultiIDsConfigData[12] += (byte) (((PriviLinBroadcastID.getInt(mIDs[1]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[12] += (byte) (((PriviLinBroadcastID.getInt(mIDs[1])) & 0xf) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[2]) != (byte) -1) {
                beaconMultiIDsConfigData[12] += (byte) ((PriviLinBroadcastID.getInt(mIDs[2]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[12] += (byte) ((PriviLinBroadcastID.getInt(mIDs[2])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[3]) != (byte) -1) {
                beaconMultiIDsConfigData[13] += (byte) (((PriviLinBroadcastID.getInt(mIDs[3]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[13] += (byte) ((((PriviLinBroadcastID.getInt(mIDs[3])) & 0xf) << 4));
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[4]) != (byte) -1) {
                beaconMultiIDsConfigData[13] += (byte) ((PriviLinBroadcastID.getInt(mIDs[4]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[13] += (byte) ((PriviLinBroadcastID.getInt(mIDs[4])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[5]) != (byte) -1) {
                beaconMultiIDsConfigData[14] += (byte) (((PriviLinBroadcastID.getInt(mIDs[5]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[14] += (byte) ((PriviLinBroadcastID.getInt(mIDs[5])) & 0xf0);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[6]) != (byte) -1) {
                beaconMultiIDsConfigData[14] += (byte) ((PriviLinBroadcastID.getInt(mIDs[6]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[14] += (byte) ((PriviLinBroadcastID.getInt(mIDs[6])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[7]) != (byte) -1) {
                beaconMultiIDsConfigData[15] += (byte) (((PriviLinBroadcastID.getInt(mIDs[7]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[15] += (byte) ((PriviLinBroadcastID.getInt(mIDs[7])) & 0xf) << 4;
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[8]) != (byte) -1) {
                beaconMultiIDsConfigData[15] += (byte) ((PriviLinBroadcastID.getInt(mIDs[8]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[15] += (byte) ((PriviLinBroadcastID.getInt(mIDs[8])) & 0xf);
            }

        } else {
            // Without a cell layout, the used-cell count is 0 and every cell nibble is 0xF.
            beaconMultiIDsConfigData[11] = (byte) 0xF;
            beaconMultiIDsConfigData[12] = (byte) 0xFF;
            beaconMultiIDsConfigData[13] = (byte) 0xFF;
            beaconMultiIDsConfigData[14] = (byte) 0xFF;
            beaconMultiIDsConfigData[15] = (byte) 0xFF;
        }


        return beaconMultiIDsConfigData;
    }

    /**
     * Same frame as buildMultiIDsCellsCommand, but the interval byte follows the version stored on
     * beaconMultiIDs.
     */
    public static byte[] buildMultiIDsConfigCommand(PriviLinMultiIDs beaconMultiIDs, PriviLinConfigMultiIDs cloneBeaconMultiIDsConfigData, String deviceName) {
        byte[] beaconMultiIDsConfigData = new byte[16];

        beaconMultiIDsConfigData[0] = (byte) 0x86;
        beaconMultiIDsConfigData[1] = 0x43;
        beaconMultiIDsConfigData[2] = 0x53;
        beaconMultiIDsConfigData[3] = 0x22;
        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, beaconMultiIDsConfigData, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, beaconMultiIDsConfigData, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() != -1) {
            // Extended-interval versions use the 50 ms step encoding. Other versions use plain 10
            // ms units capped at 0xFF from 2560 ms, as in buildBasicConfigCommand.
            if (isExtendedIntervalVersion(beaconMultiIDs.getHardwareVersion(), beaconMultiIDs.getFirmwareVersionMajor())) {
                if (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() > 5000) {
                    beaconMultiIDsConfigData[10] = (byte) 0xB4;
                } else if (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() > 1000) {
                    beaconMultiIDsConfigData[10] = (byte) (((cloneBeaconMultiIDsConfigData.getIntervalMillisecond() - 1000) / 50 & 0XFF) + 100);
                } else {
                    beaconMultiIDsConfigData[10] = (byte) (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() / 10);
                }
            } else {
                if (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() >= 2560) {
                    beaconMultiIDsConfigData[10] = (byte) 0xff;
                } else {
                    beaconMultiIDsConfigData[10] = (byte) (cloneBeaconMultiIDsConfigData.getIntervalMillisecond() / 10);
                }
            }
        } else {
            beaconMultiIDsConfigData[10] = (byte) 0;
        }

        if (cloneBeaconMultiIDsConfigData.getCellsSituation() != null) {
            PriviLinBroadcastID[] mIDs = cloneBeaconMultiIDsConfigData.getCellsSituation().getUsedCellsSituation();


            beaconMultiIDsConfigData[11] = (byte) (((cloneBeaconMultiIDsConfigData.getCellsSituation().getUsedCellsNum()) & 0xf) << 4);


            if ((byte) PriviLinBroadcastID.getInt(mIDs[0]) != (byte) -1) {
                beaconMultiIDsConfigData[11] += (byte) ((PriviLinBroadcastID.getInt(mIDs[0]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[11] += (byte) ((PriviLinBroadcastID.getInt(mIDs[0])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[1]) != (byte) -1) {
                beaconMultiIDsConfigData[12] += (byte) (((PriviLinBroadcastID.getInt(mIDs[1]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[12] += (byte) (((PriviLinBroadcastID.getInt(mIDs[1])) & 0xf) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[2]) != (byte) -1) {
                beaconMultiIDsConfigData[12] += (byte) ((PriviLinBroadcastID.getInt(mIDs[2]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[12] += (byte) ((PriviLinBroadcastID.getInt(mIDs[2])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[3]) != (byte) -1) {
                beaconMultiIDsConfigData[13] += (byte) (((PriviLinBroadcastID.getInt(mIDs[3]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[13] += (byte) ((((PriviLinBroadcastID.getInt(mIDs[3])) & 0xf) << 4));
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[4]) != (byte) -1) {
                beaconMultiIDsConfigData[13] += (byte) ((PriviLinBroadcastID.getInt(mIDs[4]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[13] += (byte) ((PriviLinBroadcastID.getInt(mIDs[4])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[5]) != (byte) -1) {
                beaconMultiIDsConfigData[14] += (byte) (((PriviLinBroadcastID.getInt(mIDs[5]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[14] += (byte) ((PriviLinBroadcastID.getInt(mIDs[5])) & 0xf0);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[6]) != (byte) -1) {
                beaconMultiIDsConfigData[14] += (byte) ((PriviLinBroadcastID.getInt(mIDs[6]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[14] += (byte) ((PriviLinBroadcastID.getInt(mIDs[6])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[7]) != (byte) -1) {
                beaconMultiIDsConfigData[15] += (byte) (((PriviLinBroadcastID.getInt(mIDs[7]) - 1) & 0xf) << 4);
            } else {
                beaconMultiIDsConfigData[15] += (byte) ((PriviLinBroadcastID.getInt(mIDs[7])) & 0xf) << 4;
            }

            if ((byte) PriviLinBroadcastID.getInt(mIDs[8]) != (byte) -1) {
                beaconMultiIDsConfigData[15] += (byte) ((PriviLinBroadcastID.getInt(mIDs[8]) - 1) & 0xf);
            } else {
                beaconMultiIDsConfigData[15] += (byte) ((PriviLinBroadcastID.getInt(mIDs[8])) & 0xf);
            }

        } else {
            beaconMultiIDsConfigData[11] = (byte) 0xF;
            beaconMultiIDsConfigData[12] = (byte) 0xFF;
            beaconMultiIDsConfigData[13] = (byte) 0xFF;
            beaconMultiIDsConfigData[14] = (byte) 0xFF;
            beaconMultiIDsConfigData[15] = (byte) 0xFF;
        }


        return beaconMultiIDsConfigData;
    }

    /**
     * Eleven-byte frame: header 0x86 0x43 0x52 0x22, name in 4 to 9, and the low eight bits of
     * byteValue in byte 10.
     */
    public static byte[] buildSingleByteCommand(String deviceName, int byteValue) {
        byte[] commandDatas = new byte[11];
        commandDatas[0] = (byte) 0x86;
        commandDatas[1] = 0x43;
        commandDatas[2] = 0x52;
        commandDatas[3] = (byte) 0x22;

        try {
            if (deviceName.length() < 6) {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, commandDatas, 4, deviceName.length());
            } else {
                System.arraycopy(deviceName.getBytes("ISO-8859-1"), 0, commandDatas, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        commandDatas[10] = (byte) byteValue;

        return commandDatas;
    }

    /**
     * Returns a new array with every byte XORed with the single byte initialPos. rawBytes is not
     * changed, and applying the method twice with the same byte gives the input back.
     */
    public static byte[] xorBytes(byte[] rawBytes, byte initialPos) {
        byte[] dstArray = new byte[rawBytes.length];

        for (int i = 0; i < rawBytes.length; i++) {
            dstArray[i] = (byte) (rawBytes[i] ^ initialPos);
        }

        return dstArray;
    }

    /***
     * 用第27个字节作为掩码，解出从 initialPos 开始的27个字节
     *
     * @param rawBytes  源bytes
     * @param initialPos  掩码数据的起始位置
     * @return
     */
    public static byte[] unmaskPayload(byte[] rawBytes, int initialPos) {
        // Each of the 27 bytes from initialPos is XORed with the last of them, rawBytes[initialPos
        // + 26], so index 26 of the result is always 0. rawBytes must hold at least initialPos +
        // 27 bytes; parseAdvertisement checks this before calling.
        byte[] dstArray = new byte[27];

        for (int i = 0; i < 27; i++) {
            dstArray[i] = (byte) (rawBytes[initialPos + i] ^ rawBytes[initialPos + 26]);
        }

        return dstArray;
    }

    /**
     * Maps the 1 m power coef and an RSSI in the same scale to a distance, using a piecewise curve
     * on RSSI - coef. With coef -59, an RSSI of -59 gives 1.0 and -69 gives 0.0133 * 100 + 0.667 +
     * 1 ≈ 3.0. Anything above -39 gives 0.1, and -100 falls in the linear tail: -1.3 * (-2) + 22 =
     * 24.6.
     */
    public static float estimateDistance(int coef, int RSSI) {
        if (RSSI > coef + 20) {
            return 0.1f;
        } else if (RSSI > coef && RSSI <= coef + 20) {
            return (float) (0.002 * (RSSI - coef) * (RSSI - coef) - 0.0857 * (RSSI - coef) + 1.0);
        } else if (RSSI > coef - 15 && RSSI <= coef) {
            return (float) (0.0133 * (RSSI - coef) * (RSSI - coef) - 0.0667 * (RSSI - coef) + 1.0);
        } else if (RSSI > coef - 25 && RSSI <= coef - 15) {
            return (float) (0.033 * (RSSI - coef) * (RSSI - coef) + 0.8187 * (RSSI - coef) + 9.8626);
        } else if (RSSI > coef - 33 && RSSI <= coef - 25) {
            return (float) (0.05 * (RSSI - coef) * (RSSI - coef) + 2.15 * (RSSI - coef) + 32.5);
        } else if (RSSI > coef - 39 && RSSI <= coef - 33) {
            return (float) (0.0571 * (RSSI - coef) * (RSSI - coef) + 3.1143 * (RSSI - coef) + 56.5429);
        } else if (RSSI <= coef - 39) {
            return (float) (-1.3 * (RSSI - coef + 39) + 22.0);
        } else {
            return 0.0f;
        }
    }

    /**
     * Maps codes 0, 1 and 2 to 37, 38 and 39 (0x25 to 0x27); any other code gives 0.
     */
    private static int toPassageway(int passewayCode) {
        int result = 0;

        if (passewayCode == 0x00) {
            result = 0x25;
        } else if (passewayCode == 0x01) {
            result = 0x26;
        } else if (passewayCode == 0x02) {
            result = 0x27;
        }
        return result;
    }

}
