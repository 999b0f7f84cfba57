/*
 * Personal centre tab page. onCreate sets the layout and calls initTitleBar, which shows the
 * shared title bar with only the title text and right text in use. The lifecycle overrides only
 * log, and the three init hooks from BaseActivity are left empty.
 */
package com.talnomex.bicyclelock.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.base.BaseActivity;

public class PersonalCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initTitleBar();
		Log.i("PersonalCenterActivity", "onCreate");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.personal_center, menu);
		return true;
	}

	@Override
	protected void initTitleBar() {
		// titleBar and the other title fields are inherited from BaseActivity.
		titleBar = findViewById(R.id.title_bar);
		
		// If the layout has no title bar view, none of its children are looked up or wired.
		if(null != titleBar){
			titleBar.setVisibility(View.VISIBLE);
			
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			
			titleText = (TextView) findViewById(R.id.tv_mid_text);
			
			rightText = (TextView) findViewById(R.id.tv_right);
			
			editIcon = (ImageView) findViewById(R.id.iv_mid_edit);
			
			// The left button and edit icon are hidden, so of the four views only the title and
			// right text stay visible.
			leftButton.setVisibility(View.GONE);
			editIcon.setVisibility(View.GONE);
			
			titleText.setText("个人中心");
			
			// this is the click listener for both views, so BaseActivity implements
			// View.OnClickListener and its onClick receives these clicks.
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("PersonalCenterActivity", "onDestroy");
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i("PersonalCenterActivity", "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.i("PersonalCenterActivity", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.i("PersonalCenterActivity", "onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.i("PersonalCenterActivity", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i("PersonalCenterActivity", "onStop");
		super.onStop();
	}
	
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
}
