package com.solsatra.android.GloftANPH.GLUtils;

// tags to keep track of views we add to the top layer
class ChildTag {
}
