/*
 * Stores a device serial typed by the user in UserPrefs. initContent inflates activity_add_device,
 * fills the serial field with the stored value and wires the add button. Tapping add saves the
 * field text, sets the first-launch flag and shows a toast. onResume attaches the cancel icon's
 * listener through cancelIcon, so it relies on initContent having looked that view up first. The
 * other lifecycle overrides only log and pass on to BaseActivity.
 */
package com.talnomex.bicyclelock.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.base.BaseActivity;
import com.talnomex.bicyclelock.prefs.UserPrefs;

public class AddDeviceActivity extends BaseActivity {
    ImageView cancelIcon;
    UserPrefs manager = null;

    private EditText serialInput;
    private TextView addText;

    RotateAnimation rotateAnimation;

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    protected void initContent(Bundle arg0) {
        setContentView(R.layout.activity_add_device);
        initTitleBar();
        manager = UserPrefs.getInstance();
        rightText.setVisibility(View.GONE);
        setTitleText(getResources().getString(R.string.bt_devicelist_add));
        serialInput = (EditText) findViewById(R.id.et_aad_serial);
        // Prefilled with the serial saved by the last add, so reopening the screen shows the last
        // value entered.
        serialInput.setText(manager.getDevSerial());
        addText = (TextView) findViewById(R.id.tv_aad_add);
        cancelIcon = (ImageView) findViewById(R.id.iv_add_scancancel);
        addText.setOnClickListener(this);
        rotateAnimation = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(300);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_aad_add: {
                // Runs on every tap with whatever the field holds, including an empty string. A
                // second tap overwrites the stored serial.
                manager.setFirstLaunch(true);
                manager.setDevSerial(serialInput.getText().toString());
                Toast.makeText(AddDeviceActivity.this, "成功添加设备，请进入设备界面开启连接。",
                        Toast.LENGTH_LONG).show();
                break;
            }

        }
        // BaseActivity's onClick still runs after the switch for every view, the add button
        // included.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("==AddDeviceAcitvity==", "onCreate");
    }

    @Override
    protected void onDestroy() {
        Log.i("==AddDeviceAcitvity==", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.i("==AddDeviceAcitvity==", "onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.i("==AddDeviceAcitvity==", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.i("==AddDeviceAcitvity==", "onResume");
        // Each resume installs a new AddDeviceClickListener built with this activity, replacing
        // the previous one.
        cancelIcon.setOnClickListener(new AddDeviceClickListener(this));
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.i("==AddDeviceAcitvity==", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("==AddDeviceAcitvity==", "onStop");
        super.onStop();
    }

}
