package com.inshopbuy;

import com.zennetix.yh.BaseActivity;

/** SHELL (issue 3 writes it). */
public class InShopBuyShopsActivity extends BaseActivity {
}
