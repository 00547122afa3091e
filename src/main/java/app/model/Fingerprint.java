/*
 * Serializable value that combines a version, a digest byte array and a seed, with custom
 * equality. equals matches on the version and on the set of distinct byte values in the digest.
 * hashCode folds in the version and the set of distinct byte values in the digest.
 */
package app.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Fingerprint implements Serializable {

    public int version;

    public byte[] digest;

    public long seed;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof Fingerprint) {
            Fingerprint that = (Fingerprint) obj;
            // The seed takes no part in equality.
            return that.version == this.version && equals(that.digest, this.digest);
        }
        return false;
    }

    // Digests are compared by the set of byte values they contain.
    private static boolean equals(byte[] digest, byte[] thatDigest) {
        boolean equals = true;

        if (digest == null) {
            equals = (thatDigest == null);
        } else if (thatDigest != null) {
            Set<Byte> digestList= new HashSet<>();
            for (byte b : digest) {
                digestList.add(b);
            }

            Set<Byte> thatDigestList= new HashSet<>();
            for (byte b : thatDigest) {
                thatDigestList.add(b);
            }
            // Order and repeats are ignored, so the digests {1, 2, 2} and {2, 1} compare equal.
            equals = digestList.equals(thatDigestList);
        } else {
            equals = false;
        }

        return equals;
    }

    public int hashCode() {
        int result = 17;

        result = 31 * result + version;

        if (digest != null) {
            Set<Byte> digestSet = new HashSet<>();

            for (int i = 0; i < digest.length; i++) {
                // Order and repeats are ignored, matching equals.
                digestSet.add(digest[i]);
            }

            result = 31 * result + digestSet.hashCode();
        }

        // The seed takes no part in equality, so it is left out of the hash.

        return result;
    }
}
