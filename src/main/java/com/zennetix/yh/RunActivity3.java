package com.zennetix.yh;

/** SHELL (issue 7 writes it). */
public class RunActivity3 extends BaseActivity {
}
