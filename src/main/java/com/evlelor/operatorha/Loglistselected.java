/*
 * Shows the logselectedlayout screen and applies the Utils font override to its root view; it does
 * nothing else.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.os.Bundle;

public class Loglistselected extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logselectedlayout);
        Utils utils = new Utils(this);
        utils.overrideFonts(this, findViewById(R.id.logselected_layout));
    }
}
