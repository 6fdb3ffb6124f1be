package com.mimevex.mooziky;

import android.app.Activity;

/**
 * The Activity the player's screens extend.
 */
public abstract class BaseActivity extends Activity
{
}
