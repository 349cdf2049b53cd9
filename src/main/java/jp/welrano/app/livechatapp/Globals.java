package jp.welrano.app.livechatapp;

import android.app.Application;

/**
 * Application base of the live-chat part; the app's Application extends it.
 */
public class Globals extends Application {
}
