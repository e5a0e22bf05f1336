/*
 * Declares the abstract ComponentActivity base that the app's screens extend.
 */
package com.talletra.kyzhcore.base

import androidx.activity.ComponentActivity

abstract class BaseActivity : ComponentActivity()
