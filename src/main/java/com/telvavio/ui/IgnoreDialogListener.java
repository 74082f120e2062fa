package com.telvavio.ui;

/**
 * The answer to the "ignore this place" question.
 */
public interface IgnoreDialogListener
{
	void onConfirm( boolean dontAskAgain );

	void onCancel();

	void onDismiss();
}
