// Part of the server stand-in, see stubs/README.md.
package com.mojang.authlib.properties;

/**
 * Unlike authlib, no hasSignature or signature check.
 */
public class Property {
	private final String name, value, signature;

	public Property(String name, String value) {
		this(name, value, null);
	}

	public Property(String name, String value, String signature) {
		this.name = name;
		this.value = value;
		this.signature = signature;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getSignature() {
		return signature;
	}

}
