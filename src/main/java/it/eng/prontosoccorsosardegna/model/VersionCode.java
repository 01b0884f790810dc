/*
 * Holds a verification code and a message as strings, with plain accessors and no checks.
 */
package it.eng.prontosoccorsosardegna.model;

public class VersionCode {
	
	/**
	 * Both fields are package-private, so code in the same package can bypass the accessors.
	 */
	String codeVerified,message;

	public String getCodeVerified() {
		return codeVerified;
	}

	public void setCodeVerified(String codeVerified) {
		this.codeVerified = codeVerified;
	}


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	

}
