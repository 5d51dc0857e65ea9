/*
 * Holds the display data of one detail row in a network list: the nested builder b_2 collects
 * texts, sizes, colors, item type and the enabled flag, and f() copies them into an immutable b$b
 * whose overrides report them to the base row type a$d.
 */
package com.applovin.impl.mediation.g.e.c;

import android.text.SpannedString;

import com.applovin.impl.mediation.g.a$d;

public class b$b extends a$d
{

    final boolean j;
    final c_2.b_2 f;
    final int h;
    final String g;
    final int i;
    private b$b(b_2 builder)
    {
        // The builder's view type goes to the base class, and the texts and colors fill the
        // inherited fields b, c_4, d_4 and e_3.
        super(builder.g);
        f = builder.a_5;
        b = builder.b;
        c_4 = builder.c;
        g = builder.d_4;
        d_4 = builder.e;
        e_3 = builder.f;
        h = builder.h;
        i = builder.i;
        j = builder.j;
    }

    @Override
    public boolean a()
    {
        return j;
    }

    @Override
    public int g()
    {
        return h;
    }

    @Override
    public int h()
    {
        return i;
    }

    public c_2.b_2 i()
    {
        return f;
    }

    public String j()
    {
        return g;
    }

    @Override
    public String toString()
    {
        // Only the main and detail texts are printed, not sizes, colors or type.
        return (new StringBuilder()).append("NetworkDetailListItemViewModel{text=").append(b).append(", detailText=").append(c_4).append("}").toString();
    }

    public static class b_2
    {

        boolean j;
        c_2.b_2 a_5;
        SpannedString b;
        int h;
        a$d.a_2 g;
        SpannedString c;
        String d_4;
        int i;
        /**
         * Both colors start at 0xff000000; a(int) replaces f, which ends up in the inherited e_3.
         */
        int e = 0xff000000;
        int f = 0xff000000;

        public b_2 e(boolean enabled)
        {
            j = enabled;
            return this;
        }

        public b$b f()
        {
            return new b$b(this);
        }

        public b_2 b(SpannedString detailSpanned)
        {
            c = detailSpanned;
            return this;
        }

        /**
         * Shares field c with b(SpannedString), so whichever of the two runs last sets the detail
         * text.
         */
        public b_2 h(String s)
        {
            c = new SpannedString(s);
            return this;
        }

        public b_2 j(String detailText)
        {
            d_4 = detailText;
            return this;
        }

        public b_2 a(int detailTextColor)
        {
            f = detailTextColor;
            return this;
        }

        public b_2 i(int detailTextSize)
        {
            i = detailTextSize;
            return this;
        }

        public b_2 d(String s)
        {
            b = new SpannedString(s);
            return this;
        }

        public b_2 g(int textSize)
        {
            h = textSize;
            return this;
        }

        public b_2 c(a$d.a_2 viewType)
        {
            g = viewType;
            return this;
        }

        /**
         * A new builder starts with view type DETAIL and not enabled, until c or e change them.
         */
        public b_2(c_2.b_2 itemType)
        {
            a_5 = itemType;
            g = a$d.a_2.DETAIL;
            j = false;
        }
    }

}
