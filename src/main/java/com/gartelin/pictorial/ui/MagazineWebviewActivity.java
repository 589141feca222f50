package com.gartelin.pictorial.ui;

import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;

/**
 * The in-app web page screen as the magazine pages open it (address in "key_url"); see
 * {@link ActivityWebview}.
 */
public class MagazineWebviewActivity extends ActivityWebview {
}
