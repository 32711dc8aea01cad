// Stand-in for AutoLayout's com.zhy.autolayout.AutoLayoutActivity (not served): a plain
// AppCompatActivity; the layouts are written in dp, so nothing is scaled.
package com.zhy.autolayout

import androidx.appcompat.app.AppCompatActivity

open class AutoLayoutActivity : AppCompatActivity()
