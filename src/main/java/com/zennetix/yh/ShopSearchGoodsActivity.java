package com.zennetix.yh;

/** SHELL (issue 5 writes it). */
public class ShopSearchGoodsActivity extends BaseActivity {
}
