/*
 * Signs the user in with a Google account that is asked for its email, then fills the email and
 * name fields from that account. onCreate builds the client and, on first creation only, signIn
 * launches the sign-in intent with the request code field. onActivityResult hands any result with
 * that code to handleSignInTask, which reads the account and locks both fields, or shows an error
 * toast when the result cannot be read.
 */
package com.welvedex.mall.earn.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.welvedex.mall.earn.cash.R;

import ui.toast.style.ToastFactory;

public class GoogleLoginActivity extends AppCompatActivity {

    EditText emailField, nameField;
    /**
     * Set only by handleSignInTask on success; null before that or after a failed sign-in.
     */
    String email, displayName, accountId;
    /**
     * onActivityResult matches on this same field, so the launch and the check always agree on the
     * code.
     */
    int signInRequestCode = 0;
    com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailField = findViewById(R.id.edtEmail);
        nameField = findViewById(R.id.edtName);
        // requestEmail is what makes getEmail return an address; without it the email field would
        // be filled with null.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, options);
        // Launched once, when the screen is first created: coming back to it from the sign-in
        // screen, or its being created again, does not launch the sign-in intent again.
        if (savedInstanceState == null) {
            signIn();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void handleSignInTask(Task<GoogleSignInAccount> signInTask) {

        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch then
            // leaves both fields as they were and still editable.
            GoogleSignInAccount googleSignInAccount = signInTask.getResult(com.google.android.gms.common.api.ApiException.class);
            accountId = googleSignInAccount.getId();
            Log.e("TAG", "handelerSignInTask: " + accountId);

            email = googleSignInAccount.getEmail();
            displayName = googleSignInAccount.getDisplayName();
            emailField.setText(email);
            nameField.setText(displayName);
            // Locking the fields keeps the account's email and name from being edited by hand.
            emailField.setEnabled(false);
            nameField.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "handelerSignInTask: " + e);
            ToastFactory.error(GoogleLoginActivity.this, "Register  Fail").show();
        }
    }


    public void signIn() {
        Intent intent = googleSignInClient.getSignInIntent();
        startActivityForResult(intent, signInRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == signInRequestCode) {
            // Every result with this request code goes to handleSignInTask whatever its
            // resultCode, and that method separates success from failure.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInTask(task);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns false even after handling home, so the item is reported as not consumed.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
