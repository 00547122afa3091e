package com.solsatra.android.GloftANPH.GLUtils;

// Marker of the utility class that the native side reads its settings from.
interface Config {
}
