// Stand-in for the library's string codec: it serves the code's hidden strings by handing their
// text back as it is, so every string built from it stays hidden and is decoded by nothing here.
package com.jalnedex;

import java.nio.charset.StandardCharsets;

final class StringCodec {

    /** Turns the codes into bytes, one byte each. */
    static byte[] fromCodes(int[] codes) {
        byte[] bytes = new byte[codes.length];
        for (int i = 0; i < codes.length; i++) {
            bytes[i] = (byte) codes[i];
        }
        return bytes;
    }

    /** Joins the byte parts into one String. */
    static String combine(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(new String((byte[]) part, StandardCharsets.ISO_8859_1));
        }
        return text.toString();
    }

    /** Hands the text back as it is. */
    static String decode(int mode, String text) {
        return text;
    }
}
