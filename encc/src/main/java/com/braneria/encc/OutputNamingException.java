/*
 * Checked exception that carries an error key, also used as its message, plus optional parameters
 * for that key.
 */
package com.braneria.encc;

public class OutputNamingException extends Exception {

	public OutputNamingException(String key) {
		super(key);
		_key = key;
	}

	public OutputNamingException(String key, Object... params) {
		super(key);
		_key = key;
		_params = params;
	}

	public String getErrorKey() {
		return _key;
	}

	/**
	 * Returns null when the key-only constructor was used.
	 */
	public Object[] getErrorParams() {
		return _params;
	}

	private String _key;
	private Object[] _params;
}
