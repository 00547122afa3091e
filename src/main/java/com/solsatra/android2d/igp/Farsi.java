package com.solsatra.android2d.igp;

/**
 * Shapes Arabic and Farsi letters into their presentation forms, for systems that draw Arabic text
 * without joining the letters (IGP uses it below API 11).
 */
class Farsi {
    // letter, isolated, final, initial, medial; a letter that does not join the next one has its
    // isolated form as initial and its final form as medial
    private static final CharQuintuple[] FORMS = {
        new CharQuintuple('\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80'),
        new CharQuintuple('\u0622', '\uFE81', '\uFE82', '\uFE81', '\uFE82'),
        new CharQuintuple('\u0623', '\uFE83', '\uFE84', '\uFE83', '\uFE84'),
        new CharQuintuple('\u0624', '\uFE85', '\uFE86', '\uFE85', '\uFE86'),
        new CharQuintuple('\u0625', '\uFE87', '\uFE88', '\uFE87', '\uFE88'),
        new CharQuintuple('\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'),
        new CharQuintuple('\u0627', '\uFE8D', '\uFE8E', '\uFE8D', '\uFE8E'),
        new CharQuintuple('\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92'),
        new CharQuintuple('\u0629', '\uFE93', '\uFE94', '\uFE93', '\uFE94'),
        new CharQuintuple('\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98'),
        new CharQuintuple('\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C'),
        new CharQuintuple('\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'),
        new CharQuintuple('\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'),
        new CharQuintuple('\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'),
        new CharQuintuple('\u062F', '\uFEA9', '\uFEAA', '\uFEA9', '\uFEAA'),
        new CharQuintuple('\u0630', '\uFEAB', '\uFEAC', '\uFEAB', '\uFEAC'),
        new CharQuintuple('\u0631', '\uFEAD', '\uFEAE', '\uFEAD', '\uFEAE'),
        new CharQuintuple('\u0632', '\uFEAF', '\uFEB0', '\uFEAF', '\uFEB0'),
        new CharQuintuple('\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'),
        new CharQuintuple('\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'),
        new CharQuintuple('\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'),
        new CharQuintuple('\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0'),
        new CharQuintuple('\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'),
        new CharQuintuple('\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'),
        new CharQuintuple('\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'),
        new CharQuintuple('\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0'),
        new CharQuintuple('\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4'),
        new CharQuintuple('\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8'),
        new CharQuintuple('\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'),
        new CharQuintuple('\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'),
        new CharQuintuple('\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'),
        new CharQuintuple('\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8'),
        new CharQuintuple('\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'),
        new CharQuintuple('\u0648', '\uFEED', '\uFEEE', '\uFEED', '\uFEEE'),
        new CharQuintuple('\u0649', '\uFEEF', '\uFEF0', '\uFEEF', '\uFEF0'),
        new CharQuintuple('\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4'),
        new CharQuintuple('\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59'),
        new CharQuintuple('\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D'),
        new CharQuintuple('\u0698', '\uFB8A', '\uFB8B', '\uFB8A', '\uFB8B'),
        new CharQuintuple('\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91'),
        new CharQuintuple('\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95'),
        new CharQuintuple('\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF'),
    };

    private static CharQuintuple find(char c) {
        for (CharQuintuple forms : FORMS)
            if (forms.first == c)
                return forms;
        return null;
    }

    public static String Convert(String text) {
        char[] out = text.toCharArray();
        for (int i = 0; i < out.length; i++) {
            CharQuintuple forms = find(text.charAt(i));
            if (forms == null)
                continue;
            CharQuintuple prev = i > 0 ? find(text.charAt(i - 1)) : null;
            CharQuintuple next = i + 1 < text.length() ? find(text.charAt(i + 1)) : null;
            // joined to the previous letter when that one joins onward and this one joins back
            boolean joinPrev = prev != null && prev.fourth != prev.second && forms.third != forms.second;
            boolean joinNext = next != null && next.third != next.second && forms.fourth != forms.second;
            out[i] = joinPrev ? (joinNext ? forms.fifth : forms.third) : (joinNext ? forms.fourth : forms.second);
        }
        return new String(out);
    }
}
