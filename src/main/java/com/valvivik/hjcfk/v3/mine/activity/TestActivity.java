/*
 * Test screen whose OK button shows an AutoDispatchDialog as a fragment, built with an empty
 * integer list, the current time and an empty string, using the customDialog style. The other
 * bound views are only bound, with no behaviour attached.
 */
package com.valvivik.hjcfk.v3.mine.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.view.dialog.AutoDispatchDialog;

import java.util.ArrayList;

/**
 * TestActivity
 */
public class TestActivity extends BaseActivity {
    @BindView(R.id.msg)
    TextView mMsg;
    @BindView(R.id.edit_time)
    EditText mEditTime;
    @BindView(R.id.ok)
    Button mOk;
    @BindView(R.id.clean)
    Button mClean;
    @BindView(R.id.edit_start_time)
    EditText mEditStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        ButterKnife.bind(this);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Each tap creates a new dialog and overwrites the field, so only the latest
                // instance stays referenced.
                dialog = new AutoDispatchDialog(TestActivity.this, new ArrayList<Integer>(), System.currentTimeMillis(), "");
                dialog.setStyle(R.style.customDialog, R.style.customDialog);
                // A null tag means the dialog fragment cannot be found again by tag.
                dialog.show(fragmentTransaction, null);
            }
        });
    }

    AutoDispatchDialog dialog;
}
