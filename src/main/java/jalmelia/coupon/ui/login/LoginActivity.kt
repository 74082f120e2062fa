/*
 * Shows the login screen by inflating its layout, installing its toolbar as the action bar with an
 * up arrow and title, then placing a LoginFragment in the root container.
 */
package jalmelia.coupon.ui.login

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import base.BaseActivity

import login.LoginFragment

import jalmelia.coupon.R

class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        // This must run before supportActionBar is read, or the safe calls below have no action
        // bar to configure.
        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        supportActionBar?.apply {
            setDisplayOptions(12)
        }

        title = "Login"

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.login_root, LoginFragment())
            .commit()
    }
}
