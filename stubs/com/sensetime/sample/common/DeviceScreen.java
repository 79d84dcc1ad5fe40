// Stand-in for the SenseTime devices' capture screens: a hint, a text field for each value the device would read off the card (typed by the person holding it), and one button that finishes the capture.
package com.sensetime.sample.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class DeviceScreen extends Activity {

    /** What the screen asks the user to do. */
    protected abstract String hint();

    /** The button's word. */
    protected abstract String action();

    /** Hands the capture back to the caller and closes. */
    protected abstract void capture();

    /** Labels of the fields in which the person types what the device reads off the card; none by default. */
    protected String[] fields() {
        return new String[0];
    }

    private EditText[] typed;

    /** What was typed in the field at this index of fields(). */
    protected String typed(int index) {
        return typed[index].getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText(hint());
        root.addView(hint);
        String[] labels = fields();
        typed = new EditText[labels.length];
        for (int i = 0; i < labels.length; i++) {
            typed[i] = new EditText(this);
            typed[i].setHint(labels[i]);
            root.addView(typed[i]);
        }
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
