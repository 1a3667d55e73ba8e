package com.zennetix.yh;

/** SHELL (issue 3 writes it). */
public class LifelistActivity extends BaseActivity {
}
