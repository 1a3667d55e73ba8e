package com.lorbetec.orderinformation;

import com.zennetix.yh.BaseActivity;

/** SHELL (issue 6 writes it). */
public class OrderInformationActivity extends BaseActivity {
}
