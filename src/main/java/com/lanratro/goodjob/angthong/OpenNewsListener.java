/*
 * Click handler that opens NewsActivity from the given MainActivity and resets its back counter,
 * so the exit warning starts over.
 */
package com.lanratro.goodjob.angthong;

import android.content.Intent;
import android.view.View;

class OpenNewsListener implements View.OnClickListener{
    final MainActivity activity;
    OpenNewsListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(activity,NewsActivity.class);
        activity.startActivity(intent);
        activity.back=0;
    }
}
