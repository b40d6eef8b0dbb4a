// Stand-in for the vendor JDK's HexDumpEncoder: offset, 16 bytes in hex, then the printable characters.
package com.ibm.misc;

import java.io.IOException;
import java.io.OutputStream;

public class HexDumpEncoder extends CharacterEncoder {

    public void encode(byte[] data, OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int line = 0; line < data.length; line += 16) {
            if (line > 0) {
                sb.append(System.lineSeparator());
            }
            sb.append(String.format("%04X: ", line));
            StringBuilder text = new StringBuilder();
            for (int i = line; i < line + 16; i++) {
                if (i < data.length) {
                    int b = data[i] & 0xff;
                    sb.append(String.format("%02X ", b));
                    text.append(b >= 0x20 && b < 0x7f ? (char) b : '.');
                } else {
                    sb.append("   ");
                }
            }
            sb.append(' ').append(text);
        }
        out.write(sb.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}
