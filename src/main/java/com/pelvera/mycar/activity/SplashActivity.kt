/*
 * Launch screen with no layout of its own: it opens MainActivity at once and finishes, so Back
 * never returns here.
 */
package com.pelvera.mycar.activity

import android.content.Intent
import android.os.Bundle
import com.zhy.autolayout.AutoLayoutActivity

class SplashActivity : AutoLayoutActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }
}
