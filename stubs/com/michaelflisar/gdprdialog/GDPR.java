// Stand-in for GDPRDialog's GDPR singleton: init keeps the application context (no consent dialog is shown).
package com.michaelflisar.gdprdialog;

import android.content.Context;

public class GDPR {
    private static final GDPR INSTANCE = new GDPR();
    private Context context;

    private GDPR() {}

    public static GDPR getInstance() { return INSTANCE; }

    public GDPR init(Context context) { this.context = context.getApplicationContext(); return this; }
}
