/*
 * Inflates the OTP entry layout, looks up the prompt text and the four digit text views, and
 * attaches a click listener to the verify button. The text views exist only as locals inside
 * onCreate, so nothing outside that method can reach them; only the button is kept in a field.
 */
package com.welvedex.mall.earn.cash.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvedex.mall.earn.cash.R;

public class Otp1_Activity extends AppCompatActivity {

    Button verifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp1_);

        TextView bottomText = findViewById(R.id.txt_enteryourotp);
        TextView topText1 = findViewById(R.id.txt_1);
        TextView topText2 = findViewById(R.id.txt_2);
        TextView topText3 = findViewById(R.id.txt_3);
        TextView topText4 = findViewById(R.id.txt_4);

        verifyButton = findViewById(R.id.btnVerifyOTP);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
