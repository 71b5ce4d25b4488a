/*
 * Marker annotation recorded in class files but not readable by reflection at runtime, and listed
 * in generated Javadoc.
 */
package com.draleno.transfarwallet.common;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Visible {
}
