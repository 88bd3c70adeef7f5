/*
 * Produces the same generated classes as MessageBundleProcessor for types marked
 * SpringMessageBundle, changing only the class template and where the basename comes from.
 */
package com.melrotra.util.i18n.apt.processor;

import com.melrotra.util.i18n.SpringMessageBundle;
import com.melrotra.util.i18n.apt.TemplateLoader;

import java.io.IOException;
import java.lang.annotation.Annotation;

import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.melrotra.util.i18n.SpringMessageBundle")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SpringMessageBundleProcessor extends MessageBundleProcessor {

  public SpringMessageBundleProcessor() {
    super();
    try {
      // Runs after super() has loaded all three templates and replaces only the class template;
      // the inherited method templates stay in use.
      template = TemplateLoader.load("SpringMessageBundleImpl.template");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
  
  @Override
  protected Class<? extends Annotation> getMessageBundleClass() {
    return SpringMessageBundle.class;
  }


  /**
   * A missing annotation yields null, which the inherited getSourceCode turns into the path form
   * of the qualified name.
   */
  @Override
  protected String getBundleBasename(TypeElement bundleType) {
    String attribute = null;
    SpringMessageBundle bundleAnnotation = bundleType.getAnnotation(SpringMessageBundle.class);
    if (bundleAnnotation != null) {
      attribute = bundleAnnotation.basename();
    }
    return attribute;
  }
  
 
}
