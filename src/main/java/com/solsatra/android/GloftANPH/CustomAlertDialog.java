/*
 * Builds a full-screen, titleless dialog from the custom_dialog_main_content layout, filling its
 * title, HTML message, two buttons, icon and extra view from values held by the nested Builder.
 * Builder setters store values and return the builder for chaining. create() inflates the layout,
 * hides each part whose value is null and routes button clicks to the supplied listeners. It also
 * copies its cancelable flag and key listener into the dialog, where onBackPressed reads the flag
 * and onCreate installs the listener.
 */
package com.solsatra.android.GloftANPH;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomAlertDialog extends Dialog
{
	/**
	 * When false the back key is ignored; create() copies the builder's value here.
	 */
	private boolean 						cancelable = true;
	/**
	 * Kept until onCreate rather than installed by create().
	 */
	private DialogInterface.OnKeyListener 	onKeyListener = null;
	
	 
	public CustomAlertDialog(Context context, int theme) 
	{
	    super(context, theme);
	}
	
	@Override
	public void onBackPressed() 
	{
	    // Only the base handling cancels the dialog, so skipping it keeps the dialog open on back.
	    if (cancelable)
	    {
	        super.onBackPressed();
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		
		// A listener set directly on the dialog before show, as the disclaimer activity does, is
		// replaced here only when the builder supplied one.
		if (onKeyListener != null)
		{
			setOnKeyListener(onKeyListener);
		}
	}
 
	public static class Builder 
	{
	    private Context 					context;
	    private String 						title;
	    private String 						message;
	    private String 						positiveButtonText;
	    private String 						negativeButtonText;
	    private View 						addView;
	    /**
	     * Boxed so that null can mean no icon, in which case create() hides the image view.
	     */
	    private Integer 					icon;
	    private boolean 					cancelable = true;
	    private DialogInterface.OnKeyListener onKeyListener = null;
	    
	    private DialogInterface.OnClickListener positiveButtonClickListener;
	    private DialogInterface.OnClickListener negativeButtonClickListener;
	 
	    public Builder(Context context) 
	    {
	        this.context = context;
	    }
	 
	    public Builder setMessage(String message) 
	    {
	        this.message = message;
	        return this;
	    }
	     
	    public Builder setTitle(String title) 
	    {
	        this.title = title;
	        return this;
	    }
	 
	    public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener)
	    {
	        this.positiveButtonText = positiveButtonText;
	        positiveButtonClickListener = listener;
	        return this;
	    }
	 
	    public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener)
	    {
	        this.negativeButtonText = negativeButtonText;
	        negativeButtonClickListener = listener;
	        return this;
	    }
	    
	    public CustomAlertDialog create() 
	    {
	    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // NoTitleDialog is applied through the constructor; the layout supplies its own title
	        // row instead.
	        final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.NoTitleDialog);
	       
	        View layout = inflater.inflate(R.layout.custom_dialog_main_content, null);
	        // With a null parent the inflated root's own layout params are not used, so they are
	        // given here: full width, height fitted to content.
	        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        
	        // Hides the status bar while this dialog's window is shown.
	        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                              WindowManager.LayoutParams. FLAG_FULLSCREEN);
	        // Taps outside the dialog leave it open.
	        dialog.setCanceledOnTouchOutside(false);
	       
	        if(title != null)
	        {
	            ((TextView) layout.findViewById(R.id.text_title)).setText(title);
	        }
	        else 
	        {
	            // Hides the whole title row, not just its text.
	            layout.findViewById(R.id.liner_title).setVisibility(View.GONE);
	        }
	        
	        // Newlines become <br> before Html.fromHtml because HTML parsing collapses plain line
	        // breaks, so "A\nB" still shows on two lines; LinkMovementMethod makes links in the
	        // message clickable.
	        if(message != null)
	        {
	            ((TextView) layout.findViewById(R.id.text_main)).setText(Html.fromHtml(message.replace("\n", "<br>")));
	            ((TextView) layout.findViewById(R.id.text_main)).setMovementMethod(LinkMovementMethod.getInstance());
	        }
	        else
	        {
	            layout.findViewById(R.id.text_main).setVisibility(View.GONE);
	        }
	        if (positiveButtonText != null) 
	        {
	        	((Button) layout.findViewById(R.id.button_positive)).setText(positiveButtonText);

	        	// The click handler does not dismiss the dialog: the listener receives the dialog
	        	// and BUTTON_POSITIVE and must close it or its activity itself.
	        	if (positiveButtonClickListener != null)
	        	{
	        		((Button) layout.findViewById(R.id.button_positive)).setOnClickListener(new View.OnClickListener()
	        		{
	                    @Override
	                    public void onClick(View v) 
	                    {
	                    	positiveButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
	                    }
	        		});
	        	}
	        	((Button) layout.findViewById(R.id.button_positive)).setVisibility(View.VISIBLE);
	        }
	        else 
	        {
	        	layout.findViewById(R.id.button_positive).setVisibility(View.GONE);
	        }
	        
	        // Handled like the positive button, reporting BUTTON_NEGATIVE to its listener.
	        if (negativeButtonText != null) 
	        {
	        	((Button) layout.findViewById(R.id.button_negative)).setText(negativeButtonText);
	            
	        	if (negativeButtonClickListener != null)
	        	{
	        		((Button) layout.findViewById(R.id.button_negative)).setOnClickListener(new View.OnClickListener() 
	                {
	                    @Override
	                    public void onClick(View v)
	                    {
	                    	negativeButtonClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
	                    }
	                });
	        	}
	        	((Button) layout.findViewById(R.id.button_negative)).setVisibility(View.VISIBLE);
	        }
	        else 
	        {
	        	layout.findViewById(R.id.button_negative).setVisibility(View.GONE);
	        }
	        
	        if (icon != null)
	        {
	        	layout.findViewById(R.id.image_icon).setVisibility(View.VISIBLE);
	            ((ImageView) layout.findViewById(R.id.image_icon)).setImageResource(icon);
	        }
	        else
	        {
	        	layout.findViewById(R.id.image_icon).setVisibility(View.GONE);
	        }
	        
	        // With no extra view, the layout_addview container keeps whatever the layout defines.
	        if (addView != null) 
	        {
	            ((LinearLayout) layout.findViewById(R.id.layout_addview)).addView(addView);
	        }
	        
	        dialog.cancelable = this.cancelable;
	        
	        // When unset the dialog's field stays null, so onCreate leaves any listener set
	        // directly on the dialog in place.
	        if (this.onKeyListener != null)
	        {
	        	dialog.onKeyListener = this.onKeyListener;
	        }
	        
	        dialog.setContentView(layout);
	        
	        return dialog;
	    }
	}
}
