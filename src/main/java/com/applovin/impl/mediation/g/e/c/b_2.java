/*
 * Shows one network's details as a list: onCreate inflates the layout and finds the ListView, and
 * setNetwork, which must come after onCreate, titles the screen and fills the list through a c_2
 * adapter.
 */
package com.applovin.impl.mediation.g.e.c;

import android.os.Bundle;
import android.widget.ListView;

import com.applovin.impl.mediation.g.a$e;
import com.applovin.impl.mediation.g.e.d_2;
import com.quanonia.karisma.R;

public class b_2 extends d_2
{

    private ListView b;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.mediation_debugger_detail_activity);
        b = findViewById(R.id.listView);
    }

    public void setNetwork(a$e network)
    {
        setTitle(network.i());
        c_2 adapter = new c_2(network, this);
        adapter.c(new c_2.a_2() {
        });
        this.b.setAdapter(adapter);
    }
}
