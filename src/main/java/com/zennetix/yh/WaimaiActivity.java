package com.zennetix.yh;

/** SHELL (issue 3 writes it). */
public class WaimaiActivity extends BaseActivity {
}
