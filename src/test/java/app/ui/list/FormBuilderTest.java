/*
 * Builds FormBuilder forms from text, e-mail, choice and date elements and attaches them to a
 * laid-out RecyclerView so every row's view exists. The tests then type into or check those views
 * and read validity and answers back from the elements. An element's getView is used only after
 * show() has run.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

/** The questionnaire form's rules: required answers, e-mail shape, choices read back as given. */
@RunWith(AppTestRunner.class)
public class FormBuilderTest {

    /**
     * Measures and lays out the list at exactly 1080 by 4000, tall enough for every row to be
     * bound. Before layout the RecyclerView creates no row views.
     */
    private static RecyclerView show(FormBuilder form) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        form.attachRecyclerView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void answersTypedIntoTheRowsDecideValidity() {
        TextElement name = new TextElement();
        name.setLabel("Name");
        name.setRequired(true);
        EmailElement email = new EmailElement();
        email.setLabel("E-mail");
        SingleChoiceElement gender = new SingleChoiceElement();
        gender.setLabel("Gender");
        gender.setOptions(Arrays.asList("f", "m"));
        FormBuilder form = new FormBuilder();
        form.addElements(Arrays.asList(name, email, gender));
        show(form);

        assertEquals(3, form.getElements().size());
        // The required name is empty, so the form is invalid. The optional e-mail is also empty
        // and does not block validity.
        assertFalse(form.isValid());
        ((EditText) name.getView()).setText("Ann");
        assertEquals("Ann", name.getText());
        // Text typed into the row's EditText is read back through the element, and the one
        // required field is now filled.
        assertTrue(form.isValid());

        ((EditText) email.getView()).setText("not-an-address");
        // A malformed e-mail fails the form even though the field is optional.
        assertFalse(form.isValid());
        ((EditText) email.getView()).setText("ann@mail.example");
        assertTrue(form.isValid());

        // With no choice made, the result is null rather than an empty value.
        assertNull(gender.getSelectedItem());
        // The view is a RadioGroup whose children follow the option order, so child 1 is "m".
        RadioGroup group = (RadioGroup) gender.getView();
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        assertEquals("m", gender.getSelectedItem());
    }

    @Test
    public void savedAnswersShowAndMultiChoiceKeepsOptionOrder() {
        MultiChoiceElement pets = new MultiChoiceElement();
        pets.setOptions(Arrays.asList("cat", "dog", "fish"));
        DateElement born = new DateElement();
        born.setRequired(true);
        // GregorianCalendar months start at 0, so month 4 is May, shown as 05/17/1990 in the
        // element's format.
        born.setValue(new DateElement.ParsedValue(new java.util.GregorianCalendar(1990, 4, 17).getTime(), born.getFormat()));
        FormBuilder form = new FormBuilder();
        form.addElements(Arrays.asList(pets, born));
        show(form);

        assertEquals("05/17/1990", ((EditText) born.getView()).getText().toString());
        // With no box checked, the result is null, not an empty list.
        assertNull(pets.getSelectedItems());
        // Boxes are checked fish first, then cat, but the answer follows option order, and getText
        // joins it with commas.
        checkBox(pets, 2).setChecked(true);
        checkBox(pets, 0).setChecked(true);
        assertEquals(Arrays.asList("cat", "fish"), pets.getSelectedItems());
        assertEquals("cat,fish", pets.getText());
        // The required date is filled, and the multi choice is not required.
        assertTrue(form.isValid());
    }

    /**
     * The multi choice view is a ViewGroup whose children are CheckBoxes in option order.
     */
    private static android.widget.CheckBox checkBox(MultiChoiceElement element, int index) {
        return (android.widget.CheckBox) ((android.view.ViewGroup) element.getView()).getChildAt(index);
    }
}
