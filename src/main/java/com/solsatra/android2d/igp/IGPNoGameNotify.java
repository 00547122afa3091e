/*
 * Dialog with no title and two buttons that share the touchListener field. The field is read when
 * the dialog is first created, so it must be assigned before the first show; if it is null then,
 * neither button gets a touch listener.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.solsatra.android.GloftANPH.R;

public class IGPNoGameNotify extends Dialog
{

	private Button positiveButton;
	private Button negativeButton;
	View.OnTouchListener touchListener;
	private Activity parentActivity;
	protected IGPNoGameNotify(Activity activity)
	{
		super(activity);
		parentActivity = activity;
	}
	
	/**
	 * Both dismiss paths go through cancel.
	 */
	private void dismissDialog()
	{
		this.cancel();
	}
	
	@Override
	public void cancel()
	{
		super.cancel();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.no_game_notify);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnTouchListener(touchListener);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnTouchListener(touchListener);
		
	}
	
	@Override
	public void show()
	{
		super.show();
	}
}
