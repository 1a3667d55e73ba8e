package com.zennetix.yh;

/** SHELL (issue 6 writes it). */
public class AddressListActivity2 extends BaseActivity {
}
