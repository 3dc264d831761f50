/*
 * Shows a short, full-width pop-up of contact actions whose content comes entirely from the extras
 * of the starting intent. onCreate reads phNum, LatLong, naws, mail, pro and tempText. Each of the
 * five buttons is greyed out and disabled when its extra is absent; otherwise it gets a click
 * handler.
 */
package com.lanratro.goodjob.angthong;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

public class popup extends Activity{
    ImageButton callBtn,locationBtn,emailBtn,newsBtn,promotionBtn;
    String phNum = null;
    String latLong = null;
    String news = null;
    String mail = null;
    String pro = null;
    String tempText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_popup_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        // The window keeps the full screen width but only a fifth of the height, for example 384
        // pixels on a screen 1920 pixels tall.
        int height = (int) (dm.heightPixels * 0.2);
        getWindow().setLayout(width,height);
        // getExtras returns null for an intent without extras, so this activity must be started
        // with at least one extra, or the reads below throw NullPointerException.
        Bundle b = getIntent().getExtras();

        phNum = b.getString("phNum");
        latLong = b.getString("LatLong");
        news = b.getString("naws");
        mail = b.getString("mail");
        pro = b.getString("pro");

        tempText = b.getString("tempText");
        callBtn = (ImageButton) findViewById(R.id.callBtn);
        // A key missing from the extras gives null here, which disables the matching button.
        if(phNum == null){
            setBtnDisabled(callBtn);
        }else {
            callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent myIntent= new Intent(Intent.ACTION_CALL);
                    // phNum is parsed unchanged, so the extra must already be a full tel: URI for
                    // ACTION_CALL to dial it.
                    myIntent.setData(Uri.parse(phNum));
                    // Without the CALL_PHONE permission the tap does nothing, and no permission is
                    // requested here.
                    if (ActivityCompat.checkSelfPermission(popup.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(myIntent);}

                }
            });
        }

        locationBtn = (ImageButton) findViewById(R.id.locationBtn);
        if(latLong == null){
            setBtnDisabled(locationBtn);
        }else {
            locationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a geo URI centred on latLong, which the geo scheme takes as
                    // latitude,longitude, at zoom 15, with tempText as the search query.
                    Uri gmmIntentUri = Uri.parse("geo:"+latLong+"?z=15&q="+tempText);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Restricting the intent to the Maps app means startActivity throws
                    // ActivityNotFoundException when that app is not installed.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
            });
        }

        emailBtn = (ImageButton) findViewById(R.id.emailBtn);
        if(mail == null){
            setBtnDisabled(emailBtn);
        }else {
            emailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        newsBtn = (ImageButton) findViewById(R.id.newsBtn);
        if(news == null){
            setBtnDisabled(newsBtn);
        }else {
            newsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        promotionBtn = (ImageButton) findViewById(R.id.promotionBtn);
        if(pro == null){
            setBtnDisabled(promotionBtn);
        }else {
            promotionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


    }

    // Disables the button and shows it greyed out.
    private void setBtnDisabled(ImageButton btn) {
        // The colour filter affects only the button's image. It uses a ColorMatrix whose
        // saturation of 0 maps each colour to grey.
        btn.setEnabled(false);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        btn.setColorFilter(filter);
    }
}
