/*
 * Inflates activity_invalid_user and sets its txtBlock view to the R.string.block text. There is
 * no other logic and no network call, so the screen stays until the user leaves it.
 */
package com.welvedex.mall.earn.cash.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvedex.mall.earn.cash.R;

/**
 * Shown to a user whom the server has blocked.
 */
public class InvalidUserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invalid_user);
        TextView blockText = (TextView) findViewById(R.id.txtBlock);
        blockText.setText(R.string.block);
    }
}
