package app.ui.main.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The ITU Morse table (upper case only, since the encoder upper-cases first), with '0' for a dot
 * and '1' for a dash. Keys are Integer code points, as the encoder looks them up by int.
 * Characters missing here are written as their code point in binary by the listeners.
 */
public final class MorseTable {
    public static final Map<Integer, String> TEXT_TO_MORSE = new HashMap<>();
    public static final Map<String, Integer> MORSE_TO_TEXT = new HashMap<>();

    static {
        String[] pairs = {
                "A01", "B1000", "C1010", "D100", "E0", "F0010", "G110", "H0000", "I00", "J0111",
                "K101", "L0100", "M11", "N10", "O111", "P0110", "Q1101", "R010", "S000", "T1",
                "U001", "V0001", "W011", "X1001", "Y1011", "Z1100",
                "011111", "101111", "200111", "300011", "400001", "500000", "610000", "711000",
                "811100", "911110",
                ".010101", ",110011", "?001100", "'011110", "!101011", "/10010", "(10110",
                ")101101", "&01000", ":111000", ";101010", "=10001", "+01010", "-100001",
                "_001101", "\"010010", "$0001001", "@011010",
        };
        // Each entry is the character followed by its code.
        for (String pair : pairs) {
            TEXT_TO_MORSE.put((int) pair.charAt(0), pair.substring(1));
            MORSE_TO_TEXT.put(pair.substring(1), (int) pair.charAt(0));
        }
    }

    private MorseTable() {
    }
}
