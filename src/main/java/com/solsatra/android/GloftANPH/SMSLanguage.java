/*
 * Holds the localized strings that one language supplies for the purchase, legal and unlock
 * screens, together with that language's code. Every field starts null and is filled through its
 * own setter. Each getter returns whatever was last set, with no checks or defaults, so callers
 * must handle null for any text that was never set.
 */
package com.solsatra.android.GloftANPH;

public class SMSLanguage
{
	// Game related languages
	private String languageCode = null;
	/**
	 * Like every text field here, this stays null until its setter runs, and nothing replaces a
	 * missing value with a default.
	 */
	private String languageLegalText = null;
	private String languageBuyScreenText = null;
	private String languageRecoverText = null;

	
	// GLClub texts
	private String languageGLClubBuyScreenText = null;
	private String languageGLClubLegalText = null;
	private String languageGLClubMoreLegalText = null;	
	
	// Button texts
	private String languageButtonOK = null;
	private String languageButtonLater = null;
	private String languageButtonTnCTitle = null;
	
	private String languageConfirmResend = null;
	private String languageLegalPeriod = null;
	
	// Price postfix
	private String languagePricePostFix = null;

	/**
	 * Leaves every field null, so an instance is filled by calling the setters, in any order,
	 * after it is built.
	 */
	public SMSLanguage() 
	{
	}

	public void setLanguageCode(String code)
	{
		// Stores the code exactly as given, including null or empty, and nothing ties it to the
		// texts set on the same instance.
		languageCode = code;
	}

	public void setLanguageLegalText(String legalText)
	{
		languageLegalText = legalText;
	}

	public String getLanguageCode()
	{
		return languageCode;
	}

	public String getLanguageLegalText()
	{
		return languageLegalText;
	}

	public void setLanguageBuyScreenText(String languageBuyScreenText)
	{
		// Each setter overwrites the previous value, so calling one twice keeps only the last
		// string.
		this.languageBuyScreenText = languageBuyScreenText;
	}
	
	public String getLanguageBuyScreenText()
	{
		return languageBuyScreenText;		
	}

	public void setLanguageRecoverText(String languageRecoverText)
	{
		this.languageRecoverText = languageRecoverText;
	}
	
	public String getLanguageRecoverText()
	{
		return languageRecoverText;		
	}

	public void setLanguageGLClubBuyScreenText(String languageGLClubBuyScreenText)
	{
		this.languageGLClubBuyScreenText = languageGLClubBuyScreenText;
	}
	
	public String getLanguageGLClubBuyScreenText()
	{
		return languageGLClubBuyScreenText;		
	}
	
	// get set GLClubLegalText
	public void setLanguageGLClubLegalText(String languageGLClubLegalText)
	{
		this.languageGLClubLegalText = languageGLClubLegalText;
	}	
	public String getLanguageGLClubLegalText()
	{
		return languageGLClubLegalText;		
	}
	
	// get set GLClubMoreLegalText
	public void setLanguageGLClubMoreLegalText(String languageGLClubMoreLegalText)
	{
		this.languageGLClubMoreLegalText = languageGLClubMoreLegalText;
	}
	public String getLanguageGLClubMoreLegalText()
	{
		return languageGLClubMoreLegalText;		
	}

	// get set ButtonOKText
	public void setLanguageButtonOKText(String ButtonOKText)
	{
		this.languageButtonOK = ButtonOKText;
	}
	/**
	 * The field this reads is named languageButtonOK, without the Text suffix that the accessor
	 * pair uses, so search by that name when tracing it.
	 */
	public String getLanguageButtonOKText()
	{
		return languageButtonOK;		
	}
	
	// get set ButtonLaterText
	public void setLanguageButtonLaterText(String ButtonLaterText)
	{
		this.languageButtonLater = ButtonLaterText;
	}
	public String getLanguageButtonLaterText()
	{
		return languageButtonLater;		
	}

	// get set ButtonTnCText
	public void setLanguageButtonTnCTitleText(String ButtonTnCTitle)
	{
		this.languageButtonTnCTitle = ButtonTnCTitle;
	}
	public String getLanguageButtonTnCTitleText()
	{
		return languageButtonTnCTitle;		
	}
	
	// get set ConfirmResend
	public void setLanguageConfirmResend(String ConfirmResend)
	{
		this.languageConfirmResend = ConfirmResend;
	}
	public String getLanguageConfirmResend()
	{
		return languageConfirmResend;		
	}	

	// get set LegalPeriod
	public void setLanguageLegalPeriod(String LegalPeriod)
	{
		this.languageLegalPeriod = LegalPeriod;
	}
	public String getLanguageLegalPeriod()
	{
		return languageLegalPeriod;		
	}
	
	// get set PricePostFix
	public void setLanguagePricePostFix(String PricePostFix)
	{
		this.languagePricePostFix = PricePostFix;
	}
	public String getLanguagePricePostFix()
	{
		// Returns the stored suffix unchanged, or null if it was never set, and the class does no
		// formatting of its own.
		return languagePricePostFix;		
	}
}
