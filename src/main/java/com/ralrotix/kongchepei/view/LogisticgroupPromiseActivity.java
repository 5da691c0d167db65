/*
 * Shows a logistic group's service promise, passed in the "promise" extra, under a fixed page
 * title.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;

public class LogisticgroupPromiseActivity extends BaseActivity{
    private void showPromise() {
        TextView textView = (TextView) findViewById(R.id.id_logisticgroup_promise_content);
        Intent intent = getIntent();
        // A missing extra gives null, which is passed straight to setText.
        String content = intent.getStringExtra("promise");
        textView.setText(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logisticgroup_promise);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.logisticgroup_promise);
        pulldownMenu.setVisibility(View.INVISIBLE);

        showPromise();
    }
}
