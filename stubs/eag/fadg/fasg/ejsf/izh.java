/* Stand-in for an obfuscated SDK that the app starts in onCreate: it does nothing but let the call run. */
package eag.fadg.fasg.ejsf;

import android.content.Context;

public class izh {
    public static void x(Context context) {
    }
}
