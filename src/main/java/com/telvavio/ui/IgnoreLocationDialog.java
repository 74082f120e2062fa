/*
 * A DialogFragment built from five string resource ids that newInstance stores in its arguments.
 * onCreateDialog inflates the layout, fills in the question, checkbox and warning texts, and shows
 * or hides the warning as the checkbox changes. A button press reaches the listener as onConfirm
 * with the checkbox state, or as onCancel. Every dismissal, including the one that follows a
 * button press, then reaches onDismiss.
 */
package com.telvavio.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jalmelia.coupon.R;

/**
 * Asks whether a place should be ignored from now on, with a "don't ask again" option whose
 * consequence the warning explains once it is ticked. The texts are given as string resources.
 */
public class IgnoreLocationDialog extends DialogFragment
{
	public static final String TAG = IgnoreLocationDialog.class.getSimpleName();

	private static final String KEY_QUESTION = "question";
	private static final String KEY_CONFIRM = "confirm";
	private static final String KEY_CANCEL = "cancel";
	private static final String KEY_OPTION = "option";
	private static final String KEY_WARNING = "warning";

	/**
	 * The listener is held only in this field, not in the arguments, so a fragment the system
	 * recreates has no listener until setListener is called again; each callback checks for null.
	 */
	private IgnoreDialogListener listener;

	public static IgnoreLocationDialog newInstance( int question, int confirm, int cancel, int option, int warning )
	{
		// The ids are kept in the arguments so they survive the fragment being recreated.
		Bundle args = new Bundle();
		args.putInt( KEY_QUESTION, question );
		args.putInt( KEY_CONFIRM, confirm );
		args.putInt( KEY_CANCEL, cancel );
		args.putInt( KEY_OPTION, option );
		args.putInt( KEY_WARNING, warning );
		IgnoreLocationDialog dialog = new IgnoreLocationDialog();
		dialog.setArguments( args );
		return dialog;
	}

	public void setListener( IgnoreDialogListener listener )
	{
		this.listener = listener;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Bundle args = requireArguments();
		View view = requireActivity().getLayoutInflater().inflate( R.layout.dialog_ignore_location, null );
		( ( TextView ) view.findViewById( R.id.ignore_location_message ) ).setText( args.getInt( KEY_QUESTION ) );
		final CheckBox dontAsk = view.findViewById( R.id.ignore_location_dont_ask );
		dontAsk.setText( args.getInt( KEY_OPTION ) );
		final TextView warning = view.findViewById( R.id.ignore_location_warning );
		warning.setText( args.getInt( KEY_WARNING ) );
		// The warning follows the checkbox: ticking it shows the warning, and unticking removes
		// the warning from the layout (GONE).
		dontAsk.setOnCheckedChangeListener( ( button, checked ) -> warning.setVisibility( checked ? View.VISIBLE : View.GONE ) );
		return new AlertDialog.Builder( requireActivity() )
			.setView( view )
			.setPositiveButton( args.getInt( KEY_CONFIRM ), ( dialog, which ) -> {
				if ( listener != null )
				{
					// The checkbox is read when the button is pressed, so the state the user last
					// left it in is what counts.
					listener.onConfirm( dontAsk.isChecked() );
				}
			} )
			.setNegativeButton( args.getInt( KEY_CANCEL ), ( dialog, which ) -> {
				if ( listener != null )
				{
					listener.onCancel();
				}
			} )
			.create();
	}

	@Override
	public void onDismiss( @NonNull DialogInterface dialog )
	{
		// The superclass call runs first, so the fragment's own dismissal handling finishes before
		// the listener hears of it.
		super.onDismiss( dialog );
		if ( listener != null )
		{
			listener.onDismiss();
		}
	}
}
