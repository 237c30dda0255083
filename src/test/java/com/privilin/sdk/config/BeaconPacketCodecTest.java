/*
 * Checks BeaconPacketCodec's byte layouts under Robolectric. A foot-ring config command is built
 * from a PriviLinConfig, and its interval byte is fed back through parseResponse into a PriviLin.
 * Separately, a light-sensor reply is parsed into a PriviLin, and each test reads the values back
 * through its getters.
 */
package com.privilin.sdk.config;

import static org.junit.Assert.assertEquals;

import com.privilin.sdk.locate.PriviLin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The beacon codec's byte maths: what the foot-ring command puts on the wire and how replies are read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BeaconPacketCodecTest {

    /** Header 86 44 70 01, and the alarm interval in tens of ms as the foot-ring reply (214) reads it back. */
    @Test
    public void footRingCommandHasItsHeaderAndAlarmIntervalInTensOfMs() {
        // The anonymous subclass overrides only the alarm interval, so 2000 ms is the one value
        // that must show up as 200 in byte 15.
        PriviLinConfig config = new PriviLinConfig() {
            @Override
            public int getAlarmBroadcastIntervalMillisecond() {
                return 2000;
            }
        };
        byte[] command = BeaconPacketCodec.buildFootRingConfigCommand(config, "R1");
        assertEquals(0x86, command[0] & 0xff);
        assertEquals(0x44, command[1] & 0xff);
        assertEquals(0x70, command[2] & 0xff);
        assertEquals(0x01, command[3] & 0xff);
        assertEquals(200, command[15] & 0xff);

        // The reply is all zeros except its first two bytes and offset 8, which is copied from the
        // command. A parseResponse result of 0, with 2000 read back, shows that 200 survives the
        // trip out and back.
        byte[] reply = new byte[20];
        reply[0] = 0x70;
        reply[1] = 0x05;
        reply[8] = command[15];
        PriviLin beacon = new PriviLin();
        assertEquals(0, BeaconPacketCodec.parseResponse(reply, 20, 214, beacon));
        assertEquals(2000, beacon.getAlarmBroadcastIntervalMillisecond());
    }

    /** Light-sensor reply bytes above 127 are unsigned: 200 x 50 ms dark interval, 0x80 = half of 1000. */
    @Test
    public void lightSensorReplyReadsBytesUnsigned() {
        PriviLin beacon = new PriviLin();
        // Offset 2 holds 200 and offset 3 holds 0x80 (128). Read as signed Java bytes these would
        // be -56 and -128, so 10000 and 500 can only come from unsigned reads.
        byte[] reply = {1, 0, (byte) 200, (byte) 0x80, 0, 10};
        assertEquals(0, BeaconPacketCodec.parseResponse(reply, 6, 210, beacon));
        assertEquals(10000, beacon.getDarkIntervalMillisencond());
        assertEquals(500, beacon.getLightValue());
    }
}
