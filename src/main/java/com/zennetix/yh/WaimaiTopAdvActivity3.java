package com.zennetix.yh;

/** SHELL (issue 3 writes it). */
public class WaimaiTopAdvActivity3 extends BaseActivity {
}
