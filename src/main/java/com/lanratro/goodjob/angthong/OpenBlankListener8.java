/*
 * On click, opens BlankActivity through the given MainActivity and sets back to 0, so the exit
 * warning is shown again first.
 */
package com.lanratro.goodjob.angthong;

import android.content.Intent;
import android.view.View;

class OpenBlankListener8 implements View.OnClickListener{
    final MainActivity activity;
    OpenBlankListener8(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,BlankActivity.class);
        activity.startActivity(intent);
        activity.back=0;
    }
}
