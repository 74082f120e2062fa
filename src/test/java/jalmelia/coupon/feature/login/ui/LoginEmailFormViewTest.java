/*
 * Builds the e-mail form view on its own and checks it through the input form's view binding. The
 * submit button is enabled only for a well-formed address, and a click passes that address to the
 * listener. Switching to LOGIN mode relabels the button.
 */
package jalmelia.coupon.feature.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.R;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LoginEmailFormViewTest {

    @Test
    public void submitIsEnabledOnlyForAValidEmailAndPassesIt() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The form's Material widgets need a MaterialComponents theme to inflate.
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        LoginEmailFormView form = new LoginEmailFormView(context, null);
        List<String> clicked = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda returns Unit.INSTANCE.
        form.setOnLoginClickListener(email -> { clicked.add(email); return Unit.INSTANCE; });
        // Binds to the form's own view tree so the test reaches the same input and button that the
        // form watches.
        app.databinding.InputFormBinding binding = app.databinding.InputFormBinding.bind(form);

        binding.firstInput.setText("not an email");
        assertFalse(binding.submitButton.isEnabled());
        binding.firstInput.setText("ann@example.org");
        assertTrue(binding.submitButton.isEnabled());
        binding.submitButton.performClick();
        // Exactly one click was recorded, carrying the valid address.
        assertEquals(List.of("ann@example.org"), clicked);

        form.updateState(LoginEmailFormView.FormMode.LOGIN);
        assertEquals(context.getString(R.string.login_signin_actionButton), binding.submitButton.getText().toString());
    }
}
