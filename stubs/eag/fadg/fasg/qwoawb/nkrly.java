/* Stand-in for an obfuscated SDK that the app starts in onCreate: it does nothing but let the call run. */
package eag.fadg.fasg.qwoawb;

import android.content.Context;

public class nkrly {
    public static void init(Context context) {
    }
}
