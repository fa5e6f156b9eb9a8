/*
 * Checks the bytes CommandBuilder produces: the time command's layout, with 7-bit data bytes, and
 * the checksum that ends each fixed command.
 */
package com.valberia.sp.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valberia.sp.code.spirometer.CommandBuilder;

import org.junit.Test;

import java.util.Calendar;

public class CommandBuilderTest {

    /**
     * The low 7 bits of the sum of every byte but the last. For example, 0x91 + 127 + 1 = 273, and
     * 273 & 0x7f = 0x11.
     */
    private static int checksum(byte[] command) {
        int sum = 0;
        for (int i = 0; i < command.length - 1; i++) {
            sum += command[i] & 0xff;
        }
        return sum & 0x7f;
    }

    @Test
    public void timeCommandKeepsEveryDataByteToSevenBits() {
        byte[] command = CommandBuilder.buildTimeCommand();

        assertEquals(10, command.length);
        assertEquals((byte) 0x83, command[0]);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, command[1]);
        for (int i = 1; i < command.length; i++) {
            assertTrue("byte " + i, (command[i] & 0x80) == 0);
        }
        // Bytes 7 and 8 hold a 14-bit millisecond count, low 7 bits first; 999 would be stored as
        // 0x67 then 0x07.
        int millis = (command[8] << 7) | command[7];
        assertTrue(millis >= 0 && millis < 1000);
        assertEquals(checksum(command), command[9]);
    }

    @Test
    public void fixedCommandsCarryTheirChecksum() {
        for (byte[] command : new byte[][] {CommandBuilder.buildResetCommand(), CommandBuilder.buildQueryCommand(),
                CommandBuilder.buildReadyCommand(), CommandBuilder.buildAckCommand(),
                CommandBuilder.buildStopCommand(), CommandBuilder.buildEndCommand()}) {
            assertEquals(checksum(command), command[command.length - 1]);
        }
        // The last byte is the checksum worked above.
        assertArrayEquals(new byte[] {(byte) 0x91, 127, 1, 0x11}, CommandBuilder.buildSelectCommand(127, 1));
    }
}
