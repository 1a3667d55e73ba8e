package com.zennetix.yh;

/** SHELL (issue 6 writes it). */
public class ShopmapActivity extends BaseActivity {
}
