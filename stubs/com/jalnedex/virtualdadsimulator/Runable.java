// Stand-in for a class of the host app that loads this library; the library only calls pull,
// and this stand-in does nothing with it.
package com.jalnedex.virtualdadsimulator;

public class Runable {

    public static void pull(String step) {
    }
}
