package com.melrotra.util.i18n.apt.macro;

import java.util.Map;

/**
 * A property evaluator.
 */
public interface Evaluator {

  /**
   * Processes an expression and returns it's evaluated value.
   *  
   * @param attributes  that are available in the scope.
   * @param macro       either simple or composite.
   * @param modifier    the modifier to expression
   * @param sensitive   <code>true</code> if the expression can be null.
   * @return            the resolved value
   */
  String eval(Map<String, ?> attributes, String macro, String modifier, boolean sensitive);
}
