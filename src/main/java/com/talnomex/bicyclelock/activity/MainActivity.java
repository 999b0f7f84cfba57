/*
 * Hosts the app's two tabs and a custom bottom bar. initViews adds tab "1" for DeviceActivity and
 * tab "2" for PersonalCenterActivity, and wires the bar's device and about-me layouts and the scan
 * icon to onClick. Tab clicks switch the TabHost by tag and swap the pressed and normal icons
 * through updateTabIcons. The scan icon opens AddDeviceActivity for a result, which
 * onActivityResult shows as a toast, and onDestroy unbinds the application's service.
 */
package com.talnomex.bicyclelock.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.app.BicycleLockApplication;

public class MainActivity extends TabActivity implements View.OnClickListener {
	
private TabHost tabHost;

private LinearLayout deviceLayout;

private LinearLayout aboutMeLayout;

private ImageView scanCodeIcon;

private ImageView deviceIcon; 

private ImageView meIcon; 

private RotateAnimation rotateAnimation;

private final int defaultTab = 1;

private BicycleLockApplication app;

private void initViews(){
	// Turns a quarter turn, 0 to 90 degrees, about the view's centre over 300 ms. It is played on
	// the scan icon when that icon is tapped.
	rotateAnimation = new RotateAnimation(0.0f, 90.0f, 
			RotateAnimation.RELATIVE_TO_SELF,0.5f, 
			RotateAnimation.RELATIVE_TO_SELF,0.5f);
	rotateAnimation.setDuration(300);
	
	deviceIcon = (ImageView) findViewById(R.id.iv_am_device);
	meIcon = (ImageView) findViewById(R.id.iv_am_me);
	
	// The device icon starts pressed because tab "1" is added first and so is shown first.
	deviceIcon.setBackground(getResources().getDrawable(R.drawable.ico_index_press));
	
	tabHost = getTabHost();
	TabSpec spec1 = tabHost.newTabSpec("1").setIndicator("1").setContent(new Intent(this,DeviceActivity.class));
	TabSpec spec2 = tabHost.newTabSpec("2").setIndicator("2").setContent(new Intent(this,PersonalCenterActivity.class));
	
	tabHost.addTab(spec1);
	tabHost.addTab(spec2);
	
	deviceLayout = (LinearLayout) findViewById(R.id.ll_am_device);
	aboutMeLayout = (LinearLayout) findViewById(R.id.ll_am_aboutme);
	
	scanCodeIcon = (ImageView) findViewById(R.id.iv_am_scancode);
	
	deviceLayout.setOnClickListener(this);
	aboutMeLayout.setOnClickListener(this);
	
	scanCodeIcon.setOnClickListener(this);
}

/**
 * tab uses the same 1 and 2 numbering as the tab tags. Any other value leaves both icons
 * unchanged.
 */
private void updateTabIcons(int tab){
	switch(tab){
	case 1:
		deviceIcon.setBackground(getResources().getDrawable(R.drawable.ico_index_press));
		meIcon.setBackground(getResources().getDrawable(R.drawable.ico_me_nor));
		break;
	case 2:
		deviceIcon.setBackground(getResources().getDrawable(R.drawable.ico_index_nor));
		meIcon.setBackground(getResources().getDrawable(R.drawable.ico_me_press));
	default:
		break;
	}
}

@Override
protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if(resultCode == RESULT_OK ){
		// 1 is the request code that onClick passes when it starts AddDeviceActivity. The text
		// shown comes from the "result" extra.
		if (requestCode == 1) {
			Toast.makeText(this, data.getExtras().getString("result"), Toast.LENGTH_LONG).show();
		}
	}
}

@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.ll_am_device:
		tabHost.setCurrentTabByTag("1");
		updateTabIcons(1);
		break;
	case R.id.iv_am_scancode:
		scanCodeIcon.setAnimation(rotateAnimation);
		scanCodeIcon.startAnimation(rotateAnimation);
		
		Intent scaner = new Intent(this,AddDeviceActivity.class);
		// Request code 1 routes the reply to the toast in onActivityResult.
		startActivityForResult(scaner,1);
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		break;
	case R.id.ll_am_aboutme:
		tabHost.setCurrentTabByTag("2");
		updateTabIcons(2);	
		break;
	default:
		break;
	}
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);
	Log.i("==MainActivity==", "onCreate");
	initViews();
	
	// app is the application object, and it holds the service and connection that onDestroy
	// unbinds.
	app = (BicycleLockApplication) getApplicationContext();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
}

@Override
protected void onDestroy() {
	Log.i("==MainActivity==", "onDestroy");
	
	try{
		// The service is unbound only while app.service is set, and the field is then cleared so
		// that app.service reads null afterwards.
		if(null != app.service){
			unbindService(app.serviceConnection);
			app.service = null;
		}
	}catch(Exception ex){
		// Any exception from unbinding ends the whole process, and super.onDestroy is not reached.
		System.exit(0);
	}
	
	super.onDestroy();
}

@Override
protected void onPause() {
	Log.i("==MainActivity==", "onPause");
	super.onPause();
}

@Override
protected void onRestart() {
	Log.i("==MainActivity==", "onRestart");
	super.onRestart();
}

@Override
protected void onResume() {
	Log.i("==MainActivity==", "onResume");
	super.onResume();
}

@Override
protected void onStart() {
	Log.i("==MainActivity==", "onStart");
	super.onStart();
}

@Override
protected void onStop() {
	Log.i("==MainActivity==", "onStop");
	super.onStop();
}
}
