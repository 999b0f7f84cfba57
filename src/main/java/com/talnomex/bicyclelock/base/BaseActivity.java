package com.talnomex.bicyclelock.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnomex.bicyclelock.R;

/**
 * Base of the screens with the title bar. Its init hooks do nothing until a screen overrides them.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    protected View titleBar;
    protected ImageButton leftButton;
    protected TextView titleText;
    protected TextView rightText;
    protected ImageView editIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(savedInstanceState);
        initData();
    }

    /**
     * Called when the title bar's back button is clicked.
     */
    protected void onBack() {
    }

    /**
     * Sets the content view; called from onCreate.
     */
    protected void initContent(Bundle savedInstanceState) {
    }

    /**
     * Loads the screen's data; called from onCreate after initContent.
     */
    protected void initData() {
    }

    /**
     * Hooks for a screen's own setup; BaseActivity itself does not call them.
     */
    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    /**
     * Looks up the title bar views of the content view and listens to the back button.
     */
    protected void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        leftButton = (ImageButton) findViewById(R.id.ib_left);
        titleText = (TextView) findViewById(R.id.tv_mid_text);
        rightText = (TextView) findViewById(R.id.tv_right);
        editIcon = (ImageView) findViewById(R.id.iv_mid_edit);
        leftButton.setOnClickListener(this);
    }

    protected void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * Sends the back button to onBack().
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_left) {
            onBack();
        }
    }
}
