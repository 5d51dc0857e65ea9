/*
 * Reacts to lifecycle events of the test mode screen only: on start it gets the network held by
 * parent c, and on destroy this callback is passed to b.S().d.
 */
package com.applovin.impl.mediation.g.e.c;

import android.app.Activity;

import com.applovin.impl.sdk.v;

class a_2
    extends com.applovin.impl.sdk.utils.a_2
{

    final b_2$a c;
    final v b;

    a_2(b_2$a parent, v sdk)
    {
        super();
        c = parent;
        b = sdk;
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Other activities are skipped.
        if (activity instanceof com.applovin.impl.mediation.debugger.ui.testmode.a_2)
        {
            b.S().d(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Hands the selected network to the test mode screen once it starts
        if (activity instanceof com.applovin.impl.mediation.debugger.ui.testmode.a_2)
        {
            ((com.applovin.impl.mediation.debugger.ui.testmode.a_2)activity).setNetwork(c.val$a);
        }
    }
}
