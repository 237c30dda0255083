/*
 * Runs a BLE session with one device chosen by its address. It binds BluetoothLeService, registers
 * a broadcast receiver, and blocks the caller on connectLock or writeLock for up to 15 s at a
 * time, while same-package classes set state through the static accessors. Each of the three
 * update entries first reads a characteristic and checks stage, a version triple and a mode byte
 * in responseBuffer. It then either writes a six-byte name, or, in performOad, loads a firmware
 * file, exchanges image headers and starts a NotifyWorker thread, with sendNextBlock writing one
 * 16-byte block per call. release tears the session down and wakes any waiter.
 */
package com.privilin.sdk.config;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.privilin.sdk.OADProcessCallback;
import com.privilin.sdk.entity.VersionAdaption;
import com.privilin.sdk.locate.PriviLin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public final class OadUpdater {

   /**
    * Fallback name bytes, decoded as ISO-8859-1 when the device reply does not allow a custom name
    * or newName is null.
    */
   private static final byte[] defaultName = new byte[]{(byte)211, (byte)197, (byte)197, (byte)203, (byte)195, (byte)217};
   /**
    * Gate for release: each update entry sets it and the first release clears it, so any later
    * release call does nothing.
    */
   private boolean oadActive = false;
   private BleServiceConnection serviceConnection = null;
   private BluetoothLeService bleService = null;
   private boolean bound = false;
   private boolean receiverRegistered = false;
   /**
    * Monitor that writeCharacteristicAndWait sleeps on for up to 15 s; release notifies it so a
    * waiter returns before the timeout.
    */
   private Object writeLock = new Object();
   /**
    * Monitor that connectDevice and the post-read waits in the update entries sleep on, each for
    * up to 15 s; release notifies it too.
    */
   private Object connectLock = new Object();
   private boolean discovered = false;
   private boolean secondaryReady = false;
   /**
    * Handshake marker: the entries set it to 115 before reading and accept the reply only if it
    * equals 215 after the wait; setStage is the only other writer shown.
    */
   private int stage = -1;
   private boolean writeAcked = false;
   /**
    * Latest reply payload; setResponseBuffer replaces the whole array, so its length depends on
    * what was stored last.
    */
   private byte[] responseBuffer = new byte[20];
   private int rxCount = 0;
   /**
    * Holds the whole firmware image, 256 * 1024 = 262144 bytes; sendNextBlock copies from it 16
    * bytes at a time.
    */
   private final byte[] firmwareBuffer = new byte[256 * 1024];
   private byte[] txBlock = new byte[18];
   /**
    * Header parsed from the firmware file by loadFirmware.
    */
   private BeaconPacketCodec imageInfo;
   /**
    * Header reported by the target, filled in performOad from the reply to the empty command
    * write.
    */
   private BeaconPacketCodec targetInfo;
   /**
    * Transfer progress (offset, blockNumber, blockCount), set up in performOad and advanced by
    * sendNextBlock.
    */
   private BlockState blockState;
   private BluetoothGattCharacteristic commandChar = null;
   private BluetoothGattCharacteristic blockChar = null;
   private BluetoothGattCharacteristic statusChar = null;
   /**
    * UUID string of the last characteristic passed to setPendingUuid; performOad clears it before
    * a write and compares it afterwards to see which characteristic answered.
    */
   private String pendingUuid = "";
   /**
    * True while block transfer runs; sendNextBlock does nothing while it is false.
    */
   private boolean sending = false;
   private OADProcessCallback callback = null;
   private final BroadcastReceiver stateReceiver = new StateReceiver(this);
   private Context context;

   static {
      String downloadsDir = Environment.DIRECTORY_DOWNLOADS;
   }

   /**
    * 构造函数
    */
   public OadUpdater(Context context) {
      this.imageInfo = new BeaconPacketCodec(this, (byte)0);
      this.targetInfo = new BeaconPacketCodec(this, (byte)0);
      this.blockState = new BlockState(this, (byte)0);
      this.context = context;
   }

   // ============ 公有方法接口 ============

   /**
    * 根据设备地址更新设备名称
    */
   public final int updateDeviceName(PriviLin beacon, String newName){
      new PriviLin();
      beacon.clone();
      this.oadActive = true;
      int result = 0;
      this.discovered = false;
      this.secondaryReady = false;
      this.stage = -1;
      this.writeAcked = false;
      try {
         // connectDevice blocks for up to 15 s and returns 0 only when both discovered and
         // secondaryReady were set.
         int connectResult = connectDevice(beacon.getDeviceAddress());
         if(connectResult != 0) {
            this.release();
            return connectResult;
         }

         Thread.sleep(200L);
         this.stage = 115;
         // The read reply arrives asynchronously; the wait below allows up to 15 s for it and ends
         // early when connectLock is notified.
         int readResult = readCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"), UUID.fromString("F000FFD1-0451-4000-B000-000000000000"));
         synchronized(this.connectLock) {
            try {
               this.connectLock.wait(15000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(readResult != 0) {
            this.release();
            return readResult;
         }
         // While waiting, stage must have moved from 115 to 215; otherwise the reply counts as
         // missing and 70005 is returned.
         if(this.stage != 215) {
            this.release();
            return 70005;
         }
         // Bytes 0 to 2 of the reply are the triple checked by VersionAdaption; this entry then
         // needs byte 3 to be 0.
         if(!VersionAdaption.isS4LRRTC(this.responseBuffer[0], this.responseBuffer[1], this.responseBuffer[2])) {
            this.release();
            return 70004;
         }
         if((this.responseBuffer[3] & 255) != 0) {
            this.release();
            return 70011;
         }

         String name = "";

         try {
            name = new String(defaultName, "ISO-8859-1");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }

         // Byte 4 equal to 1 lets newName replace the default; padToSixBytes then cuts it or
         // zero-fills it to six bytes.
         if((this.responseBuffer[4] & 255) == 1 && newName != null) {
            name = newName;
         }

         Thread.sleep(1000L);
         result = this.writeCharacteristicAndWait(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"), UUID.fromString("F000FFD1-0451-4000-B000-000000000000"), padToSixBytes(name));
         Thread.sleep(1000L);
      } catch (Exception e) {
         // Keeps a code already set by the write; otherwise reports 20008. release runs again
         // below, which does nothing because the first call cleared oadActive.
         if(result == 0) {
            result = 20008;
         }
         this.release();
      }

      this.release();
      return result;
   }

   /**
    * 根据设备地址更新设备名称(改名在重命名)
    */
   public final int updateDeviceNameAlt(PriviLin beacon, String newName){
      new PriviLin();
      beacon.clone();
      this.oadActive = true;
      int result = 0;
      this.discovered = false;
      this.secondaryReady = false;
      this.stage = -1;
      this.writeAcked = false;
      try {
         int connectResult = connectDevice(beacon.getDeviceAddress());
         // Here the 200 ms pause comes before the connect result is checked.
         Thread.sleep(200L);
         if(connectResult != 0) {
            this.release();
            return connectResult;
         }

         this.stage = 115;
         int readResult = readCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"), UUID.fromString("F000FFD1-0451-4000-B000-000000000000"));
         synchronized(this.connectLock) {
            try {
               this.connectLock.wait(15000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(readResult != 0) {
            this.release();
            return readResult;
         }
         if(this.stage != 215) {
            this.release();
            return 70005;
         }
         if(!VersionAdaption.isS4LRRTC(this.responseBuffer[0], this.responseBuffer[1], this.responseBuffer[2])) {
            this.release();
            return 70004;
         }
         // Same flow as updateDeviceName, except this entry needs byte 3 to be 1, the value that
         // performOad rejects with 70006.
         if((this.responseBuffer[3] & 255) != 1) {
            this.release();
            return 70011;
         }

         String name = "";

         try {
            name = new String(defaultName, "ISO-8859-1");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }

         if((this.responseBuffer[4] & 255) == 1 && newName != null) {
            name = newName;
         }

         Thread.sleep(1000L);
         result = this.writeCharacteristicAndWait(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"), UUID.fromString("F000FFD1-0451-4000-B000-000000000000"), padToSixBytes(name));
         Thread.sleep(1000L);
      } catch (Exception e) {
         if(result == 0) {
            result = 20008;
         }
         this.release();
      }

      this.release();
      return result;
   }

   /**
    * 根据设备地址开始升级
    */
   public final int performOad(PriviLin tmpBeacon, String stmPath){
      new PriviLin();
      tmpBeacon.clone();
      // Returns 0 once block sending is handed to the worker thread. On failure it returns a code
      // and, for most failures, also reports one through onOADFailed when a callback is set.
      this.oadActive = true;
      // 出现异常时返回的结果码
      int result = 0;
      this.discovered = false;
      this.secondaryReady = false;
      this.stage = -1;
      this.writeAcked = false;
      try {
         int connectResult = connectDevice(tmpBeacon.getDeviceAddress());
         if(connectResult != 0) {
            result = connectResult;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, connectResult, PriviLinConfigException.getMessage(connectResult));
            }
            return connectResult;
         }

         this.stage = 115;
         int readResult = readCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"), UUID.fromString("F000FFD1-0451-4000-B000-000000000000"));
         synchronized(this.connectLock) {
            try {
               this.connectLock.wait(15000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(readResult != 0) {
            result = readResult;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, 70005, PriviLinConfigException.getMessage(70005));
            }
            return readResult;
         }
         if(this.stage != 215) {
            result = 70005;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, 70005, PriviLinConfigException.getMessage(70005));
            }
            return 70005;
         }
         if(!VersionAdaption.isS4LRRTC(this.responseBuffer[0], this.responseBuffer[1], this.responseBuffer[2])) {
            result = 70004;
            this.release();
            return 70004;
         }
         if((this.responseBuffer[3] & 255) == 1) {
            result = 70006;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, 70006, PriviLinConfigException.getMessage(70006));
            }
            return 70006;
         }

         int charResult;
         // Finds the image service by its upper-cased UUID string and takes its first, second and
         // fourth characteristics as command, block and status. Fewer than four characteristics
         // give 70008; if the service is absent, the fields keep their earlier values.
         if(this.bleService != null) {
            List<BluetoothGattService> services = this.bleService.getGatt().getServices();
            charResult = 0;

            for(int i = 0; i < services.size(); ++i) {
               if(services.get(i).getUuid().toString().toUpperCase().equals("F000FFC0-0451-4000-B000-000000000000")) {
                  List<BluetoothGattCharacteristic> characteristics = services.get(i).getCharacteristics();
                  if(characteristics.size() >= 4) {
                     this.commandChar = characteristics.get(0);
                     this.blockChar = characteristics.get(1);
                     this.statusChar = characteristics.get(3);
                  } else {
                     charResult = 70008;
                  }
               }
            }
         } else {
            charResult = 0;
         }

         if(charResult != 0) {
            result = charResult;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, charResult, PriviLinConfigException.getMessage(charResult));
            }
            return charResult;
         }

         // loadFirmware fills firmwareBuffer and imageInfo, which the type check, header write and
         // block count below rely on.
         if(!this.loadFirmware(stmPath, false)) {
            result = 70007;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, 70007, PriviLinConfigException.getMessage(70007));
            }
            return 70007;
         }

         // Cleared before the write so that only a notification arriving during the 500 ms sleep
         // can match the command characteristic's UUID.
         this.pendingUuid = "";
         int notifyResult = this.bleService.setNotification(this.commandChar, true);
         result = notifyResult;
         if(notifyResult != 0) {
            this.release();
            return notifyResult;
         }

         // The empty write must be answered within 500 ms by the command characteristic with at
         // least four bytes; otherwise the result is 70010.
         this.commandChar.setValue(new byte[0]);
         boolean written = this.bleService.writeCharacteristic(this.commandChar);
         Thread.sleep(500L);
         byte[] response;
         if(!written || !this.pendingUuid.equals(this.commandChar.getUuid().toString())
                 || (response = this.responseBuffer) == null || response.length < 4) {
            result = 70010;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, 70010, PriviLinConfigException.getMessage(70010));
            }
            return 70010;
         }

         // Bytes 0 and 1 give the target's majorValue and bytes 2 and 3 its minorValue; the low
         // bit of majorValue picks 'B' (1) or 'A' (0).
         this.targetInfo.majorValue = BeaconPacketCodec.bytesToShort(response[1], response[0]);
         this.targetInfo.typeMarker = (this.targetInfo.majorValue & 1) == 1 ? 'B' : 'A';
         this.targetInfo.minorValue = BeaconPacketCodec.bytesToShort(this.responseBuffer[3], this.responseBuffer[2]);
         this.blockState.offset = 0;
         this.blockState.blockNumber = 0;
         // blockCount = imageInfo.minorValue / 4. With 16-byte blocks, minorValue 1024 gives 256
         // blocks covering 4096 bytes, the same as minorValue << 2.
         this.blockState.blockCount = (short)(this.blockState.owner.imageInfo.minorValue / 4);
         // The image must be of the other type than the target's, e.g. target majorValue 3 ('B')
         // accepts an image with majorValue 2 ('A'); equal types give 70009.
         if(this.imageInfo.typeMarker == this.targetInfo.typeMarker) {
            result = 70009;
            this.release();
            if(this.callback != null) {
               this.callback.onOADFailed(0L, 0L, 70009, PriviLinConfigException.getMessage(70009));
            }
            return 70009;
         }

         // 取镜像头的第4到11字节
         byte[] imageHeader = new byte[8];
         // Copies firmwareBuffer[4..11], the header bytes from which loadFirmware parsed
         // majorValue, minorValue and rawAddress.
         for(int j = 0; j < 8; ++j) {
            imageHeader[j] = this.firmwareBuffer[j + 4];
         }

         this.pendingUuid = "";
         // Notifications on the block and status characteristics are enabled before the header
         // write so that their replies can set pendingUuid.
         notifyResult = this.bleService.setNotification(this.blockChar, true);
         result = notifyResult;
         if(notifyResult != 0) {
            this.release();
            return notifyResult;
         }
         notifyResult = this.bleService.setNotification(this.statusChar, true);
         result = notifyResult;
         if(notifyResult != 0) {
            this.release();
            return notifyResult;
         }

         this.commandChar.setValue(imageHeader);
         boolean headerWritten = this.bleService.writeCharacteristic(this.commandChar);
         Thread.sleep(500L);
         // Success needs the header write accepted and, within 500 ms, a reply from the block
         // characteristic with at least two bytes.
         if(headerWritten && this.pendingUuid.equals(this.blockChar.getUuid().toString())) {
            byte[] blockResponse = this.responseBuffer;
            if(blockResponse != null && blockResponse.length >= 2) {
               this.sending = true;
               String.format("NB: %02x%02x", Byte.valueOf(blockResponse[1]), Byte.valueOf(this.responseBuffer[0]));
               // Write type 1 is WRITE_TYPE_NO_RESPONSE, so block writes need no GATT response.
               // Block notifications are turned off, the transfer continues on a NotifyWorker
               // thread, and release is not called, which leaves the connection open.
               this.blockChar.setWriteType(1);
               this.bleService.setNotification(this.blockChar, false);
               (new Thread(new NotifyWorker(this, (byte)0))).start();
               return notifyResult;
            }
         }

         result = 70010;
         this.release();
         if(this.callback != null) {
            // Reports the image size in bytes (minorValue << 2) and the current offset.
            this.callback.onOADFailed((long)(this.imageInfo.minorValue << 2), (long)this.blockState.offset, 70010, PriviLinConfigException.getMessage(70010));
         }
         return 70010;
      } catch (Exception e) {
         // result holds the last code assigned; a zero there becomes 20008.
         if(result == 0) {
            result = 20008;
         }
         this.release();
         return result;
      }
   }

   /**
    * 资源释放接口
    */
   public final void release() {
      // Order matters: oadActive is cleared first, then both monitors are notified so that blocked
      // entries wake, then the receiver, the connection and the service binding are torn down.
      try {
         if(this.oadActive) {
            this.oadActive = false;
            synchronized(this.writeLock) {
               this.writeLock.notifyAll();
            }

            synchronized(this.connectLock) {
               this.connectLock.notifyAll();
            }

            if(this.receiverRegistered) {
               this.context.unregisterReceiver(this.stateReceiver);
               this.receiverRegistered = false;
            }

            if(this.bleService != null) {
               this.bleService.disconnect();
            }

            // The context must be an Activity for this cast; if any step throws, the empty catch
            // ends the teardown, so later steps such as unbindService are skipped.
            this.serviceConnection.onServiceDisconnected(((Activity)this.context).getComponentName());
            if(this.bound) {
               this.context.unbindService(this.serviceConnection);
            }
         }

      } catch (Exception e) {
         ;
      }
   }

   /**
    * Must be set before performOad reaches block sending, because sendNextBlock calls the callback
    * without a null check.
    */
   public final void setOnOADProcessCallback(OADProcessCallback callback){
      this.callback = callback;
   }

   // ============ 供同包辅助类访问的静态方法 ============

   // 空实现
   public static void onStatus(OadUpdater updater, byte status) {
   }

   public static void setStage(OadUpdater updater, int stage) {
      updater.stage = stage;
   }

   public static void setBleService(OadUpdater updater, BluetoothLeService bleService) {
      updater.bleService = bleService;
   }

   public static void setPendingUuid(OadUpdater updater, String pendingUuid) {
      updater.pendingUuid = pendingUuid;
   }

   /**
    * Each call records the flag and starts a new DiscoveryWorker thread with it.
    */
   public static void setDiscovered(OadUpdater updater, boolean discovered) {
      updater.discovered = discovered;
      (new Thread(new DiscoveryWorker(updater, discovered))).start();
   }

   public static void setResponseBuffer(OadUpdater updater, byte[] responseBuffer) {
      updater.responseBuffer = responseBuffer;
   }

   public static boolean isOadActive(OadUpdater updater) {
      return updater.oadActive;
   }

   public static BleServiceConnection getServiceConnection(OadUpdater updater) {
      return updater.serviceConnection;
   }

   public static void setRxCount(OadUpdater updater, int rxCount) {
      updater.rxCount = rxCount;
   }

   /**
    * Each call starts a separate thread; nothing here keeps two such threads from running at once.
    */
   public static void startUpdateThread(OadUpdater updater, String filePath) {
      (new Thread(new UpdateWorker(updater, filePath))).start();
   }

   public static void setSecondaryReady(OadUpdater updater, boolean secondaryReady) {
      updater.secondaryReady = secondaryReady;
   }

   public static Object getConnectLock(OadUpdater updater) {
      return updater.connectLock;
   }

   public static void startDisconnectThread(OadUpdater updater, boolean enable) {
      (new Thread(new DisconnectWorker(updater, enable))).start();
   }

   public static BluetoothGattCharacteristic getStatusChar(OadUpdater updater) {
      return updater.statusChar;
   }

   // 空实现
   public static void onNotificationChanged(OadUpdater updater, boolean enabled) {
   }

   public static String getPendingUuid(OadUpdater updater) {
      return updater.pendingUuid;
   }

   public static void setWriteAcked(OadUpdater updater, boolean writeAcked) {
      updater.writeAcked = writeAcked;
   }

   public static OADProcessCallback getCallback(OadUpdater updater) {
      return updater.callback;
   }

   public static byte[] getResponseBuffer(OadUpdater updater) {
      return updater.responseBuffer;
   }

   public static BeaconPacketCodec getImageInfo(OadUpdater updater) {
      return updater.imageInfo;
   }

   public static BlockState getBlockState(OadUpdater updater) {
      return updater.blockState;
   }

   public static boolean isSending(OadUpdater updater) {
      return updater.sending;
   }

   public static Handler getHandler(OadUpdater updater) {
      return null;
   }

   public static int getStage(OadUpdater updater) {
      return updater.stage;
   }

   public static int getRxCount(OadUpdater updater) {
      return updater.rxCount;
   }

   public static Object getWriteLock(OadUpdater updater) {
      return updater.writeLock;
   }

   // 发送镜像块给设备
   public static void sendNextBlock(OadUpdater updater) {
      // Each call writes at most one block, and only while sending is true and blocks remain.
      if(updater.sending) {
         BlockState state = updater.blockState;
         if(state.blockNumber < state.blockCount) {
            updater.sending = true;
            new String();
            // An 18-byte packet: bytes 0 and 1 hold blockNumber with the low byte first, and bytes
            // 2 to 17 hold the 16 image bytes at offset; e.g. block 0x0102 starts 0x02, 0x01.
            byte[] block = new byte[18];
            updater.txBlock = block;
            BlockState current = updater.blockState;
            short blockNumber = current.blockNumber;
            block[0] = (byte)blockNumber;
            block[1] = (byte)(blockNumber >> 8);
            System.arraycopy(updater.firmwareBuffer, current.offset, block, 2, 16);
            updater.blockChar.setValue(updater.txBlock);
            String.format("TX Block %02x%02x", Byte.valueOf(updater.txBlock[1]), Byte.valueOf(updater.txBlock[0]));
            // A rejected write stops the transfer and reports 70010 with the current offset.
            if(!updater.bleService.writeCharacteristic(updater.blockChar)) {
               updater.sending = false;
               String message = "GATT writeCharacteristic failed: "
                       + String.format("TX Block %02x%02x", Byte.valueOf(updater.txBlock[1]), Byte.valueOf(updater.txBlock[0]));
               updater.callback.onOADFailed((long)(updater.imageInfo.minorValue << 2), (long)updater.blockState.offset, 70010, PriviLinConfigException.getMessage(70010));
               return;
            }

            // Progress is offset * 100 / imageSize, taken before advancing, e.g. offset 2048 of
            // 4096 gives 50; minorValue must be nonzero or the division throws
            // ArithmeticException.
            int imageSize = updater.imageInfo.minorValue << 2;
            int offset = updater.blockState.offset;
            updater.callback.onProcessCallback(imageSize, offset, offset * 100 / imageSize);
            ++updater.blockState.blockNumber;
            updater.blockState.offset += 16;
            // After the last block, sending is cleared and the calling thread sleeps for 2 s.
            if(updater.blockState.blockNumber == updater.blockState.blockCount) {
               updater.sending = false;

               try {
                  Thread.sleep(2000L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         } else {
            // A call made while sending with no blocks left is reported as failure 70010.
            updater.sending = false;
            updater.callback.onOADFailed((long)(updater.imageInfo.minorValue << 2), (long)state.offset, 70010, PriviLinConfigException.getMessage(70010));
         }
      }
   }

   // ============ 私有工具函数 ============

   // 读命令
   private int readCharacteristic(UUID serviceUuid, UUID charUuid){
      // Only sends the read request. It returns 0 without doing anything when no service is bound,
      // and 40001, 40002 or 30008 when the service, the characteristic or the request fails.
      if(this.bleService != null) {
         BluetoothGattService service = this.bleService.getGatt().getService(serviceUuid);
         if(service == null) {
            return 40001;
         }
         BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUuid);
         if(characteristic == null) {
            return 40002;
         }
         if(!this.bleService.readCharacteristic(characteristic)) {
            return 30008;
         }
      }
      return 0;
   }

   // 写命令并等待结果
   private int writeCharacteristicAndWait(UUID serviceUuid, UUID charUuid, byte[] cmdBuf){
      int returnCord = 0;
      // Cleared first so that only an acknowledgement given through setWriteAcked during this
      // call's wait counts.
      this.writeAcked = false;
      BluetoothGattService service;
      BluetoothGattCharacteristic charToWrite;
      if(this.bleService != null) {
         if((service = this.bleService.getGatt().getService(serviceUuid)) == null) {
            returnCord = 40001;
         } else if((charToWrite = service.getCharacteristic(charUuid)) == null) {
            returnCord = 40002;
         } else {
            this.bleService.setNotification(charToWrite, true);
            charToWrite.setValue(cmdBuf);
            if(!this.bleService.writeCharacteristic(charToWrite)) {
               returnCord = 20008;
            }
         }
      }

      // Waits up to 15 s even when nothing was written, unless release or another thread notifies
      // writeLock.
      synchronized(this.writeLock) {
         try {
            this.writeLock.wait(15000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // A sent write without acknowledgement gives 20008, and so does having no bound service and
      // no acknowledgement; lookup or write errors keep their own codes.
      return returnCord == 0 && !this.writeAcked?20008:returnCord;
   }

   // 加载固件文件
   private boolean loadFirmware(String fullPath, boolean testMode){
      try {
         File fw = new File(fullPath);
         InputStream ins = new FileInputStream(fw);
         // Reads at most 262144 bytes with one read call into the shared buffer.
         ins.read(firmwareBuffer, 0, firmwareBuffer.length);
         ins.close();
      } catch (IOException e) {
         String message = "File open failed: " + fullPath + "\n";
         return false;
      }

      // Bytes 4 and 5 give majorValue and bytes 6 and 7 give minorValue, which performOad and
      // sendNextBlock treat as the image size in 4-byte units.
      imageInfo.majorValue = BeaconPacketCodec.bytesToShort(firmwareBuffer[5], firmwareBuffer[4]);

      // 提取并设置镜像大小
      imageInfo.minorValue = BeaconPacketCodec.bytesToShort(
              firmwareBuffer[7], firmwareBuffer[6]);

      // 判断镜像类型（基于版本号最低位）
      imageInfo.typeMarker = (imageInfo.majorValue & 0x0001) == 1 ? 'B' : 'A';

      // 复制镜像头中第8到11字节
      System.arraycopy(firmwareBuffer, 8, imageInfo.rawAddress, 0, 4);

      return true;
   }

   // 连接设备
   private int connectDevice(String macAddress){
      // An address rejected by isValidMacAddress returns 30001 before any state is touched.
      if(!BeaconPacketCodec.isValidMacAddress(macAddress)) {
         return 30001;
      } else {
         this.discovered = false;
         new PriviLin(macAddress);
         this.serviceConnection = new BleServiceConnection(this.bleService, macAddress);
         // The receiver is registered before binding, and receiverRegistered lets release
         // unregister it.
         this.context.registerReceiver(this.stateReceiver, BluetoothLeService.buildIntentFilter());
         this.receiverRegistered = true;
         Intent serviceIntent = new Intent(this.context, BluetoothLeService.class);
         synchronized(this.connectLock) {
            try {
               // Flag 1 is BIND_AUTO_CREATE. Binding inside the synchronized block means no notify
               // on connectLock can happen before wait releases the monitor.
               this.bound = this.context.bindService(serviceIntent, this.serviceConnection, 1);
               this.connectLock.wait(15000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // 10000 if discovery was not reported, 10002 if discovered but secondaryReady is false,
         // otherwise 0.
         return !this.discovered?10000:(this.discovered && !this.secondaryReady?10002:0);
      }
   }

   // 填充字符串到6字节数组
   private static byte[] padToSixBytes(String input) {
      // Copies at most six ISO-8859-1 bytes and leaves the rest zero, e.g. "AB" gives A, B, 0, 0,
      // 0, 0 and "ABCDEFGH" gives its first six bytes; a null input throws NullPointerException.
      byte[] paddedResult = new byte[6];

      try {
         if(input.length() < 6) {
            System.arraycopy(input.getBytes("ISO-8859-1"), 0, paddedResult, 0, input.length());
         } else {
            System.arraycopy(input.getBytes("ISO-8859-1"), 0, paddedResult, 0, 6);
         }
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return paddedResult;
   }
}
