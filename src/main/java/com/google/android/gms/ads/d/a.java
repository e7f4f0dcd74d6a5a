/*
 * Holds seven int constants with consecutive values, grouped in a nested class so other code can
 * refer to them by name.
 */
package com.google.android.gms.ads.d;

public final class a {

    public static final class a_2 {

        public static final int s1 = 2131361835;
        public static final int s2 = 2131361836;
        public static final int s3 = 2131361837;
        public static final int s4 = 2131361838;
        public static final int s5 = 2131361839;
        public static final int s6 = 2131361840;
        public static final int s7 = 2131361841;

    }
}
