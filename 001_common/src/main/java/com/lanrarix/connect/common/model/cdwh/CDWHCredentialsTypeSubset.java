/*
 * Declares a Bean Validation constraint for a field or parameter, kept at runtime and checked by
 * CDWHCredentialsTypeSubsetValidator.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Restricts a credentials type field to the listed types.
 */
@Documented
@Constraint(validatedBy = CDWHCredentialsTypeSubsetValidator.class)
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface CDWHCredentialsTypeSubset {

	// The allowed types; each annotated field lists its own set.
	CDWHCredentialsType[] anyOf();

	// Bean Validation fills {anyOf} in this message with the attribute's value.
	String message() default "must be any of {anyOf}";

	// groups and payload are members every Bean Validation constraint must declare.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
