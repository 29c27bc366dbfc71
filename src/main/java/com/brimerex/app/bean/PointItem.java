package com.brimerex.app.bean;

import java.io.Serializable;

/**
 * An entry of an owner's "points" array.
 */
public class PointItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
