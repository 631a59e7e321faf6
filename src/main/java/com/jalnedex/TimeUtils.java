/*
 * Converts duration text to milliseconds and milliseconds back to text. parseDuration first tries
 * the whole text as one value through parseUnitValue. Only when that throws does it scan the text
 * with unitPatterns, whose entries line up index for index with unitMillis to scale each captured
 * value. parseUnitValue accepts a decimal long or one of the word constants, so the word fields
 * feed both the regex text and the number lookup. formatDuration splits a millisecond total into
 * days, hours, minutes, seconds and leftover milliseconds. Every string constant is produced once,
 * at class initialisation, by NativeLibLoader.decode.
 */
package com.jalnedex;

import com.jalnedex.virtualdadsimulator.Runable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members. The static fields initialise in declaration order, so every word and
 * unit constant must be declared above unitPrefixPattern and unitPatterns, which concatenate them;
 * a constant moved below them would be read as null there.
 */
class TimeUtils {

    /**
     * Each unit name is decoded once when the class loads and spliced into unitPatterns, so
     * changing one changes what parseDuration recognises.
     */
    public static final String millisShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 62, 78, 88, 77, 61})}));
    public static final String millisLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 109, 79, 88, 78, 108, 89, 119, 61, 61})}));
    public static final String secondsShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{99, 62, 62, 119, 61, 61})}));
    public static final String secondsMid = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{99, 107, 87, 50, 86, 106})}));
    public static final String secondsLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{99, 107, 87, 50, 86, 106, 98, 50, 53, 107, 99, 119, 61, 61})}));
    public static final String minutesShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 118, 109, 87, 108, 117})}));
    public static final String minutesLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 118, 109, 87, 108, 117, 100, 88, 82, 108, 99, 119, 61, 61})}));
    public static final String hoursShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{97, 62, 62, 65, 61, 61})}));
    public static final String hoursLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{97, 50, 48, 71, 57, 49, 99, 110, 77, 61})}));
    public static final String daysShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{90, 62, 62, 65, 61, 61})}));
    public static final String daysLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{90, 54, 71, 71, 70, 53, 99, 119, 61, 61})}));
    public static final String weeksShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{100, 62, 62, 119, 61, 61})}));
    public static final String weeksLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{100, 109, 87, 50, 86, 108, 97, 51, 77, 61})}));
    public static final String monthsShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 62, 62, 81, 61, 61})}));
    public static final String monthsLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 118, 48, 87, 57, 117, 100, 71, 104, 122})}));
    public static final String yearsShort = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{101, 62, 62, 81, 61, 61})}));
    public static final String yearsLong = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{101, 105, 87, 87, 86, 104, 99, 110, 77, 61})}));
    /**
     * parseUnitValue maps all three zero-word constants to 0, and every word constant from here
     * through nineWord is also embedded in unitPrefixPattern.
     */
    public static final String zeroWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{101, 122, 87, 109, 86, 121, 98, 119, 61, 61})}));
    public static final String zeroWordAlt = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 118, 48, 109, 57, 117, 90, 81, 61, 61})}));
    public static final String zeroWordOther = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 116, 87, 110, 86, 115, 98, 65, 61, 61})}));
    public static final String oneWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 109, 54, 50, 53, 108})}));
    public static final String twoWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{100, 119, 101, 72, 100, 118})}));
    public static final String threeWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{100, 122, 105, 71, 104, 121, 90, 87, 85, 61})}));
    public static final String fourWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{90, 50, 48, 109, 57, 49, 99, 103, 61, 61})}));
    public static final String fiveWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{90, 51, 109, 109, 108, 50, 90, 81, 61, 61})}));
    public static final String sixWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{99, 53, 109, 50, 108, 52})}));
    public static final String sevenWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{99, 51, 87, 50, 86, 50, 90, 87, 52, 61})}));
    public static final String eightWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{90, 111, 109, 87, 108, 110, 97, 72, 81, 61})}));
    public static final String nineWord = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 118, 109, 109, 108, 117, 90, 81, 61, 61})}));
    /**
     * Built by placing each word constant between decoded regex fragments. The same fragment
     * follows every word except nineWord, which gets a different closing fragment. All eight
     * unitPatterns entries start with it, which is why it must be initialised before them.
     */
    private static final String unitPrefixPattern = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 97, 121, 68, 120, 122, 98, 71, 70, 122, 97, 68, 53, 107, 75, 51, 119, 61})})) +
            zeroWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            zeroWordAlt + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            zeroWordOther + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            oneWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            twoWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            threeWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            fourWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            fiveWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            sixWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            sevenWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            eightWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 78, 56})})) +
            nineWord + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 112})}));
    /**
     * One compiled pattern per unit, in the same order as unitMillis: index 0 is scaled by 1,
     * index 1 by 1000, index 2 by 60,000, up to index 7 by 31,536,000,000. Each entry appends a
     * shared decoded fragment, then that unit's name constants joined by further decoded
     * fragments; the seconds entry has three names, the others two. parseDuration takes the value
     * text from group 1 of each match.
     */
    private static final Pattern[] unitPatterns = {
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    millisLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    millisShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})}))),
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    secondsLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    secondsMid + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    secondsShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})}))),
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    minutesLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    minutesShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})}))),
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    hoursLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    hoursShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})}))),
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    daysLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    daysShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})}))),
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    weeksLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    weeksShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})}))),
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    monthsLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    monthsShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})}))),
            Pattern.compile(unitPrefixPattern + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{80, 116, 79, 72, 78, 115, 89, 88, 78, 111, 80, 110, 77, 113, 75, 65, 61, 61})})) +
                    yearsLong + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{102, 62, 62, 65, 61, 61})})) +
                    yearsShort + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{75, 62, 62, 81, 61, 61})})))};
    // milliseconds per unit, indexed like unitPatterns
    private static final long[] unitMillis = {
            1, 1000, 60 * 1000,
            60 * 60 * 1000,
            24 * 60 * 60 * 1000,
            7 * 24 * 60 * 60 * 1000,
            30L * 24 * 60 * 60 * 1000,
            365L * 24 * 60 * 60 * 1000
    };

    /**
     * The multiplication is done in long arithmetic because seconds is a long, so 3,000,000
     * seconds gives 3,000,000,000 without int wraparound.
     */
    public static long secondsToMillis(long seconds) {
        return 1000 * seconds;
    }

    /**
     * Returns 0 for null, or for text whose trimmed form equals a decoded constant, and otherwise
     * a total in milliseconds. A plain number or a lone word constant is returned unscaled,
     * because the first parseUnitValue call succeeds. Unit scaling only happens when that call
     * throws.
     */
    public static long parseDuration(String duration) {
        long d;
        // parseDuration and parseUnitValue compare against the same decoded constant, so text that
        // equals it after trimming counts as no value in both.
        if (duration != null && !duration.trim().equals(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{61, 90, 120, 61, 61, 61})})))) {
            // Starts at 0, so if the whole-text parse throws, the total is still 0 when the unit
            // scan begins.
            d = 0;

            try {
                // For example, the text 42 returns 42 here, and the unit scan is skipped.
                d = parseUnitValue(duration);
            } catch (Exception ex) {
                // Unit scan: patterns are tried in index order, starting with the one scaled by 1.
                // Each match is cut out of remaining, so text used by one unit cannot match again
                // for a later one.
                int i = 0;
                String remaining = duration;

                // The loop ends once every pattern has been tried or remaining equals the decoded
                // constant used above.
                while (i < unitPatterns.length && !remaining.equals(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{61, 90, 120, 61, 61, 61})})))) {
                    Matcher m = unitPatterns[i].matcher(remaining);
                    Runable.pull("a");

                    // find() is called again after each cut because reset(remaining) restarts the
                    // search from the start of the shortened text.
                    while (m.find()) {
                        try {
                            // Example: if group 1 of a match for index 2 is 5, this adds 5 *
                            // 60,000 = 300,000. The index 6 and 7 scales exceed int range
                            // (2,592,000,000 and up), which is why unitMillis builds them from a
                            // long literal. If parseUnitValue throws, the catch below skips the
                            // cut and reset, so remaining keeps that text and find() continues
                            // past it.
                            d += parseUnitValue(m.group(1)) * unitMillis[i];
                            // Joins the text before the match with the trimmed text after it. Only
                            // the tail is trimmed, so whitespace at the end of the head stays.
                            remaining =
                                    remaining.substring(0, m.start()) + remaining.substring(m.end(), remaining.length()).trim();
                            // Without this reset the matcher would keep searching the old string,
                            // and its offsets would no longer fit remaining.
                            m.reset(remaining);
                        } catch (Exception ee) {
                            // ignore
                        }
                    }

                    // Moves to the next unit only after the current pattern finds no more matches.
                    ++i;
                }
            }
        } else {
            // Null input, and input equal to the decoded constant, both yield 0 rather than an
            // error.
            d = 0;
        }

        return d;
    }

    /**
     * 60 * 1000 is computed as the int 60,000 and then widened to long by the long operand, so 2
     * minutes gives 120,000.
     */
    public static long minutesToMillis(long minutes) {
        return 60 * 1000 * minutes;
    }

    /**
     * Throws only when the trimmed text is neither a valid long nor one of the word constants.
     * Null, or text equal to the decoded constant, returns 0.
     */
    public static long parseUnitValue(String value) throws Exception {
        long v = 0;
        if (value != null && !value.trim().equals(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{61, 90, 120, 61, 61, 61})})))) {
            String t = value.trim();

            try {
                // Long.parseLong accepts an optional sign, so -3 parses as -3. Text outside long
                // range throws and falls through to the word comparison below.
                v = Long.parseLong(t);
            } catch (Exception e) {
                Runable.pull("b");
                // Words are compared exactly after trimming, with letter case kept, so a word
                // constant written in different case is rejected.
                if (t.equals(zeroWord) || t.equals(zeroWordAlt) || t.equals(zeroWordOther)) {
                    v = 0;
                } else if (t.equals(oneWord)) {
                    v = 1;
                } else if (t.equals(twoWord)) {
                    v = 2;
                } else if (t.equals(threeWord)) {
                    v = 3;
                } else if (t.equals(fourWord)) {
                    v = 4;
                } else if (t.equals(fiveWord)) {
                    v = 5;
                } else if (t.equals(sixWord)) {
                    v = 6;
                } else if (t.equals(sevenWord)) {
                    v = 7;
                } else if (t.equals(eightWord)) {
                    v = 8;
                } else {
                    // Text that matches none of the word constants ends here with a bare
                    // Exception. parseDuration catches it at both of its call sites.
                    if (!t.equals(nineWord)) {
                        throw new Exception();
                    }

                    v = 9;
                }
            }
        }

        return v;
    }

    /**
     * Starts with the raw total followed by a decoded suffix. It adds a days part only when the
     * total reaches a full day, then always appends hours, minutes, seconds and leftover
     * milliseconds through a decoded format.
     */
    public static String formatDuration(long totalMillis) {
        String result = totalMillis + NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{98, 104, 78, 88, 77, 103, 87, 119, 61, 61})}));
        // The 86,400,000 ms in a day fit in an int, so the divisor needs no long suffix, and the
        // division is long because totalMillis is long. Example: 90,061,001 gives days 1 and
        // remainder 3,661,001.
        long days = totalMillis / (1000 * 60 * 60 * 24);
        long remainder = totalMillis % (1000 * 60 * 60 * 24);
        // The days part is left out when days is zero, so totals under 86,400,000 produce only the
        // hours-and-smaller part. Negative totals divide toward zero, so every part is zero or
        // negative.
        if (days != 0) {
            Runable.pull("c");
            result = result + String.format(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{74, 122, 66, 84, 65, 121, 90, 67, 66, 107, 89, 88, 108, 122, 73, 65, 61, 61})})), days);
        }

        // Continuing the example: 3,661,001 gives 1 hour, the remaining 61,001 gives 1 minute, the
        // remaining 1,001 gives 1 second, and 1 millisecond is left over.
        long hours = remainder / (1000 * 60 * 60);
        remainder = remainder % (1000 * 60 * 60);
        long minutes = remainder / (1000 * 60);
        remainder = remainder % (1000 * 60);
        long seconds = remainder / 1000;
        remainder = remainder % 1000;
        // The format receives four arguments in the order hours, minutes, seconds, leftover
        // milliseconds, so its decoded pattern must use them in that order.
        return result + String.format(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{74, 122, 66, 84, 65, 121, 90, 68, 111, 108, 77, 68, 74, 107, 79, 105, 85, 119, 77, 109, 81, 54, 74, 84, 65, 122, 90, 70, 48, 61})})), hours,
                minutes,
                seconds, remainder);
    }
}
