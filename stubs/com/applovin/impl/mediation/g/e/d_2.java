// Stand-in for AppLovin's mediation debugger base screen (shrunk name d_2): a plain Activity.
package com.applovin.impl.mediation.g.e;

import android.app.Activity;

public class d_2 extends Activity
{
}
