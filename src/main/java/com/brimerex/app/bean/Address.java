package com.brimerex.app.bean;

import java.io.Serializable;

/**
 * Type of Routes.srcAddr and Routes.descAddr; the routes keep their places in their own text
 * fields.
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
}
