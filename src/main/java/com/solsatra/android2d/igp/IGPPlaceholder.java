/*
 * Empty package-private class with no fields or methods.
 */
package com.solsatra.android2d.igp;

class IGPPlaceholder {
}
