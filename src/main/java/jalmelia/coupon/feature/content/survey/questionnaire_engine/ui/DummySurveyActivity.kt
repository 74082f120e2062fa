/*
 * Shows a screen with the activity_qa layout and at once opens a dialog that reports whether the
 * system autofill service is enabled; its Close button dismisses the dialog through a companion
 * function passed as a method reference.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.autofill.AutofillManager
import androidx.appcompat.app.AlertDialog
import app.ui.base.TracedAppCompatActivity
import jalmelia.coupon.R

class DummySurveyActivity : TracedAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qa)

        // Because of the safe call, the message shows null if no AutofillManager is returned.
        val autofillManager = getSystemService(AutofillManager::class.java)

        AlertDialog.Builder(this)
            .setTitle("Autofill checker")
            .setMessage("Is autofill service enabled: ${autofillManager?.isEnabled}")
            .setPositiveButton(
                "Close",
                ::dismissDialog
            )
            .show()
    }

    companion object {

        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
