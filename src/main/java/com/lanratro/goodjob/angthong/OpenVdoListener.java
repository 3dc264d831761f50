/*
 * Click handler that opens VDOActivity from the held MainActivity, then sets back to 0, so two
 * presses are needed to leave.
 */
package com.lanratro.goodjob.angthong;

import android.content.Intent;
import android.view.View;

class OpenVdoListener implements View.OnClickListener{
    final MainActivity activity;
    OpenVdoListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(activity,VDOActivity.class);
        activity.startActivity(intent);
        activity.back=0;
    }
}
