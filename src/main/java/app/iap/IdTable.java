/*
 * Flat table of integer pairs: each even index holds an identifier and the next odd index its
 * value. Entry i therefore sits at ids[2*i] and ids[2*i+1], and the array length is always even.
 */
package app.iap;

/**
 * Values are not unique. For example, three identifiers all pair with 209745 and two with 241225.
 * The array reference is final, but its elements can still be written.
 */
public class IdTable {
    // Pairs of an item identifier followed by its associated value.
    public static final int[] ids =
            {
                    2131296341, 205774,
                    2131296317, 205777,
                    2131296320, 205776,
                    2131296337, 207846,
                    111111, 207845,
                    222222, 215124,
                    333333, 215125,
                    444444, 216526,
                    666666, 216525,
                    555555, 216528,
                    2131296349, 209745,
                    2131296321, 200027,
                    888888, 200027,
                    2131296333, 209276,
                    2131296353, 209745,
                    2131296352, 209745,
                    2131296345, 205775,
                    2131296346, 241225,
                    2131296347, 241225,
                    121212, 354382,
                    131313, 362543,
            };
}
