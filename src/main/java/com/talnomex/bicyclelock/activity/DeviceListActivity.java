/*
 * Shows a list of devices built from two fixed entries and opens AddDeviceActivity from its add
 * button. onCreate must inflate the layout before initTitleBar and initListView, because both look
 * views up by id. It then wraps the list from createDevices in a DeviceAdapter. Each entry is a
 * map whose keys the adapter reads by name.
 */
package com.talnomex.bicyclelock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.adapter.DeviceAdapter;
import com.talnomex.bicyclelock.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListActivity extends BaseActivity {
    private List devices;
    private ListView listView;
    private Button addButton;

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_adl_dev);
        addButton = (Button) findViewById(R.id.btn_adl_adddev);
        addButton.setOnClickListener(this);
    }

    /**
     * Each map holds the keys DeviceAdapter reads. image and ison are drawable ids boxed as
     * Integer; devname, electric and islinked are display strings. map1 is added first, so the
     * green entry with ico_on is at position 0 and map0 is at position 1.
     */
    private List createDevices() {
        List list = new ArrayList();
        Map map0 = new HashMap();
        map0.put("image", R.drawable.redstatus);
        map0.put("devname", "欧米伽");
        map0.put("electric", "89%");
        map0.put("islinked", "未连接");
        map0.put("ison", R.drawable.ico_off);
        Map map1 = new HashMap();
        map1.put("image", R.drawable.greenstatus);
        map1.put("devname", "阿尔法");
        map1.put("electric", "99%");
        map1.put("islinked", "已连接");
        map1.put("ison", R.drawable.ico_on);
        list.add(map1);
        list.add(map0);
        return list;
    }

    @Override
    protected void onBack() {

    }

    @Override
    protected void initContent(Bundle arg0) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar() {
        // Title bar setup with the back button and edit icon hidden and a fixed list title. Left
        // and right clicks still go to onClick.
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            leftButton = (ImageButton) findViewById(R.id.ib_left);
            titleText = (TextView) findViewById(R.id.tv_mid_text);
            rightText = (TextView) findViewById(R.id.tv_right);
            editIcon = (ImageView) findViewById(R.id.iv_mid_edit);
            leftButton.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
            titleText.setText("设备列表");
            leftButton.setOnClickListener(this);
            rightText.setOnClickListener(this);
        }
    }

    public void openAddDevice() {
        startActivity(new Intent(this, AddDeviceActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_adl_adddev: {
                openAddDevice();
                break;
            }
            default:
                break;
        }
        // BaseActivity handles the click after this switch, for the add button too.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        initTitleBar();
        initListView();
        devices = createDevices();
        // The adapter keeps this same list, so toggles made in rows change the maps held in
        // devices.
        DeviceAdapter adapter = new DeviceAdapter(this, devices);
        listView.setAdapter(adapter);
    }
}
