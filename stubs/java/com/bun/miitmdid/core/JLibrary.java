// Stand-in for the MSA OAID library's JLibrary (not the library): it only remembers that the app
// called InitEntry. No OAID provider exists here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /**
     * Set by InitEntry.
     */
    public static boolean initialized = false;

    public static void InitEntry(Context context) {
        initialized = true;
    }
}
