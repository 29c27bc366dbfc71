/*
 * An empty class with no fields or methods.
 */
package com.brimerex.app.util;

public class TestAttenDateUtil {

}
