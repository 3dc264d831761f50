package com.lanratro.goodjob.angthong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The launcher: a name field and a button that opens the home screen greeting that name.
 */
public class Login extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        final EditText username = (EditText) findViewById(R.id.username);
        Button loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity reads "user"; an empty name leaves its drawer without a greeting.
                Intent intent = new Intent(Login.this, MainActivity.class);
                intent.putExtra("user", username.getText().toString());
                startActivity(intent);
            }
        });
    }
}
