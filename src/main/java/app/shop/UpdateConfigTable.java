/*
 * Holds constant lookup tables only: six negative channel keys, a list of string keys and ten
 * numeric codes stored as strings.
 */
package app.shop;

public interface UpdateConfigTable {
    /**
     * Values run from -1 down to -6 in order.
     */
    public static final int[] channelIdKey = new int[]{-1, -2, -3, -4, -5, -6};
    public static final String[] lookupKeys = new String[]{"zmzY0KLJSZ0", "y2ZCmSZKf1", "pmidz2", "avppxxZZ3", "rdcY2z4", "iuzcY2Q5", "ptBQGF2F6", "MSQ2chG7", "p23RF8", "pidXY2ZA9", "NIDxyz10", "pdtITK2FG11", "sscRMSZ12", "crKLJ2ZX13", "OIDDHJ14", "UIDZZYD15", "PTSSasKA16", "scnt12UIOQW17", "lvklorKZ18", "oitxiKLMzWq19", "lbltKZoJI20", "lmSZAEW21", "lurlZZZ22", "lcidADCZ23", "lpsrxJAKKXKX24", "lprprtJzSQ25", "lbrurXYz2D26", "lmtkzadWQ27", "ididaslx28", "ccurlxaad29", "azXAqudeCMZ2D30", "snXZcvKGF31", "pidZZZwqsFD2D32", "tZQADKFDgxx33", "wipdZZDY34", "IIPSgszdddK35", "hwpddFSzBC36", "so12ITTZZCbn37", "sonUTREzEt38", "txDQASXFVkd39", "ftXV34GKHx40", "rscnfXF3DZ41", "ryxSSAZ56PPQA42", "rsNODFXVFSzz43", "offpZZZpkxaR44", "skUgjPS45", "plfZhDKasd79IK46", "puar47", "shasw48", "ftpr49", "tuid50", "15lod51", "crif52", "12ncis53", "63klorKZ54", "87iejdg55", "88xcHiP56", "83idkgp57", "jsdfsk58", "jfhsdfjp59", "qplswb60", "qkfmhs61", "mnfjpow62", "qpowasl63", "NJiimklosp64", "sdafwfs1122", "htdeedcw15422", "tgy1342233", "htderfcw1622", "htweercw1526", "hw128a9fafh"};
    /**
     * Interface fields are implicitly public static final, which fixes the array references but
     * not their contents.
     */
    public static final String[] channelIds = new String[]{"2124", "2126", "2128", "2130", "3501", "3503", "3505", "3507", "3509", "3511"};
}
