/*
 * Generates Java source for types annotated with MessageBundle. Each bundle method is rendered
 * through either a no-parameter or a multi-parameter method template. The pieces are concatenated,
 * and that text, together with naming and bundle data, fills the class template via
 * MacroProcessor.replaceProperties. The overridden hooks report the annotation class, keep the
 * annotated element itself as the bundle, and name the output class. All templates load once in
 * the constructor and are shared by every bundle this instance processes.
 */
package com.melrotra.util.i18n.apt.processor;

import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.apt.MsgCodeTemplateMethod;
import com.melrotra.util.i18n.apt.TemplateLoader;
import com.melrotra.util.i18n.apt.base.TemplateMethod;
import com.melrotra.util.i18n.apt.macro.MacroProcessor;
import com.melrotra.util.i18n.apt.macro.PropertyParsingException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.melrotra.util.i18n.MessageBundle")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class MessageBundleProcessor extends MsgCodeBundleProcessor {
  
  /**
   * Both method templates are final and loaded once; subclasses can change only the class-level
   * template.
   */
  private final String noParamMethodTemplate;
  private final String multiParamMethodTemplate;
  protected String template;
  
  /**
   * Any template that fails to load aborts construction with IllegalStateException, so a processor
   * never exists without all three templates.
   */
  public MessageBundleProcessor() {
    super();
    try {
      template = TemplateLoader.load("MessageBundleImpl.template");
      noParamMethodTemplate = TemplateLoader.load("NoParamBundleMethod.template");
      multiParamMethodTemplate = TemplateLoader.load("MultiParamBundleMethod.template");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * Cuts the simple name at the first occurrence of Resources and appends Impl. ErrorResources
   * gives ErrorImpl, or com.pkg.ErrorImpl when fqcn is true and the package is com.pkg. A name
   * that starts with Resources keeps its full text, because index 0 fails the greater-than-zero
   * test.
   */
  public static String getBundleImplClassName(TypeElement typeElement, boolean fqcn) {
    String simpleName = typeElement.getSimpleName().toString();
    int resourceIndex = simpleName.indexOf("Resources");
    String shortName = resourceIndex > 0 ? simpleName.substring(0, resourceIndex) : simpleName;
    return ( fqcn ? typeElement.getEnclosingElement().toString()  + "." : "") + shortName + "Impl";
  }
  
  @Override
  protected Class<? extends Annotation> getMessageBundleClass() {
    return MessageBundle.class;
  }
  
  @Override
  protected Element resolveBundleElement(Element element) {
    return element;
  }

  /**
   * Returns null when the annotation is absent; getSourceCode treats null and empty the same way.
   */
  protected String getBundleBasename(TypeElement bundleType) {
    String attribute = null;
    MessageBundle bundleAnnotation = bundleType.getAnnotation(MessageBundle.class);
    if (bundleAnnotation != null) {
      attribute = bundleAnnotation.basename();
    }
    return attribute;
  }


  @Override
  protected String getTargetSimpleName(TypeElement typeElement) {
    return getBundleImplClassName(typeElement, false);
  }

  @Override
  protected String getSourceCode(TypeElement bundleType, List<MsgCodeTemplateMethod> methods) {
    StringBuffer methodsCode = new StringBuffer();
    for (MsgCodeTemplateMethod method: methods) {
      methodsCode.append(getSourceCode(bundleType,method));
    }
    // Without a basename, the qualified name becomes a path, so com.pkg.ErrorResources uses
    // com/pkg/ErrorResources.
    String propertyFileBasename = getBundleBasename(bundleType);
    if (propertyFileBasename== null || propertyFileBasename.isEmpty()) 
      propertyFileBasename= bundleType.getQualifiedName().toString().replace('.','/');
    Map<String, String> conf = new HashMap<String, String>();
    conf.put("process.class", this.getClass().getName());
    // Formatted in the default locale's short style, so the generated output differs between runs
    // and machines.
    conf.put("process.date", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
    conf.put("source.class.name.camel", toCamelCase(bundleType));
    conf.put("target.class.name" , getTargetSimpleName(bundleType));
    conf.put("source.class.name" , bundleType.getSimpleName().toString());
    conf.put("package.name" , bundleType.getEnclosingElement().toString());
    conf.put("methods.code", methodsCode.toString());
    conf.put("bundle.property.file", propertyFileBasename);
    // getSourceCode declares no checked exceptions, so a parsing failure propagates as a
    // RuntimeException.
    try {
      String code = MacroProcessor.replaceProperties(template, conf, "#no_value#");
      return code;
    } catch (PropertyParsingException e) {
      throw new RuntimeException(e);
    }
  }

  private final String getSourceCode(TypeElement bundleType, MsgCodeTemplateMethod method) {
    checkTemplateMethod(bundleType, method);
    Map<String, String> conf = new HashMap<String, String>();
    conf.put("return.type" ,  TemplateMethod.trimJavaDotLangDot(method.getReturnParam().getType()));
    conf.put("method.name",   method.getName());
    conf.put("message.code",  method.getCode());
    conf.put("input.params",  method.formatParamsName(false));
    conf.put("input.typed.params", method.formatParamsTypeAndName(false));
    // A method with no parameters uses the no-parameter template; any other count, one included,
    // uses the multi-parameter one.
    final String method_template = (method.getParams().isEmpty()? 
        noParamMethodTemplate: 
          multiParamMethodTemplate) ;
    try {
      String code = MacroProcessor.replaceProperties(method_template, conf, "#no_value#");
      return code;
    } catch (PropertyParsingException e) {
      throw new RuntimeException(e);
    }

  }
  
 
 
}
