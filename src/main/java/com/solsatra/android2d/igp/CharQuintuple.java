/*
 * Holds five mutable char values in public fields, which the constructor sets together and callers
 * read or change directly.
 */
package com.solsatra.android2d.igp;

final class CharQuintuple {
    public char first;
    public char second;
    public char third;
    public char fourth;
    public char fifth;

    public CharQuintuple(char f, char s, char t, char fo, char fi) {
        first   = f;
        second  = s;
        third   = t;
        fourth  = fo;
        fifth   = fi;
    }
}
