// Stand-in for the library's native string loader: the same thing as StringCodec under another
// name, so each member hands on to StringCodec's.
package com.jalnedex;

final class NativeLibLoader {

    static byte[] toBytes(int[] codes) {
        return StringCodec.fromCodes(codes);
    }

    static String bytesToString(Object[] parts) {
        return StringCodec.combine(parts);
    }

    static String decode(int mode, String text) {
        return StringCodec.decode(mode, text);
    }
}
