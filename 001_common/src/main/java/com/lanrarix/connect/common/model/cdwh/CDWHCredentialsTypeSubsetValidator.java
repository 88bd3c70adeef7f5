package com.lanrarix.connect.common.model.cdwh;

import java.util.Arrays;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks that a credentials type is one of the types allowed by the constraint.
 */
public class CDWHCredentialsTypeSubsetValidator implements ConstraintValidator<CDWHCredentialsTypeSubset, CDWHCredentialsType> {

	/**
	 * Set once in initialize from the constraint's anyOf.
	 */
	private CDWHCredentialsType[] subset;
	@Override
	public void initialize(CDWHCredentialsTypeSubset constraint) {
		this.subset = constraint.anyOf();
	}


	/**
	 * A null type is always rejected, since annotation arrays cannot hold null. An empty anyOf
	 * rejects every value.
	 */
	@Override
	public boolean isValid(CDWHCredentialsType credentialsType, ConstraintValidatorContext constraintValidatorContext) {
		return Arrays.asList(subset).contains(credentialsType);
	}

}
