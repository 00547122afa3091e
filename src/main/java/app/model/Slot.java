/*
 * Serializable record of a numeric code, a label, a long offset and a size.
 */
package app.model;

import java.io.Serializable;

public class Slot implements Serializable {

    public int code;

    public String label;

    public long offset;

    public int size;

}
