// Stand-in for the SenseTime devices' capture screens: a hint and one button that finishes the capture.
package com.sensetime.sample.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class DeviceScreen extends Activity {

    /** What the screen asks the user to do. */
    protected abstract String hint();

    /** The button's word. */
    protected abstract String action();

    /** Hands the capture back to the caller and closes. */
    protected abstract void capture();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText(hint());
        root.addView(hint);
        Button button = new Button(this);
        button.setText(action());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        root.addView(button);
        setContentView(root);
    }
}
