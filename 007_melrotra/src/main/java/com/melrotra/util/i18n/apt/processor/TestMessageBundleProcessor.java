/*
 * Generates a test class for each type annotated with MessageBundleTest. The annotation names a
 * bundle type, and resolveBundleElement swaps the annotated element for that type. Each bundle
 * method becomes one test method with placeholder arguments. The joined tests fill either a Spring
 * or a plain class template, depending on whether the bundle type carries SpringMessageBundle.
 */
package com.melrotra.util.i18n.apt.processor;

import com.melrotra.util.i18n.MessageBundleTest;
import com.melrotra.util.i18n.SpringMessageBundle;
import com.melrotra.util.i18n.apt.MsgCodeTemplateMethod;
import com.melrotra.util.i18n.apt.TemplateLoader;
import com.melrotra.util.i18n.apt.base.TemplateParam;
import com.melrotra.util.i18n.apt.macro.MacroProcessor;
import com.melrotra.util.i18n.apt.macro.PropertyParsingException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.MirroredTypeException;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;

import org.apache.commons.lang3.StringUtils;

@SupportedAnnotationTypes("com.melrotra.util.i18n.MessageBundleTest")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TestMessageBundleProcessor extends MsgCodeBundleProcessor {

  protected String template;
  protected String springTemplate;
  protected String methodTemplate;
  
  /**
   * All three templates load here; a failed load ends construction with IllegalStateException.
   */
  public TestMessageBundleProcessor() {
    super();
    try {
      template = TemplateLoader.load("TestBundle.template");
      springTemplate = TemplateLoader.load("TestSpringBundle.template");
      methodTemplate = TemplateLoader.load("TestBundleMethod.template");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * ErrorResources yields ErrorImplTest, the impl name with Test appended.
   */
  @Override
  protected String getTargetSimpleName(TypeElement typeElement) {
    return MessageBundleProcessor.getBundleImplClassName(typeElement, false) + "Test";
  }

  @Override
  protected Class<? extends Annotation> getMessageBundleClass() {
    return MessageBundleTest.class;
  }

  /**
   * Returns the element of the type named by bundle(). The throw below runs only if reading
   * bundle() succeeds without an exception. Elements without the annotation come back unchanged.
   */
  @Override
  protected Element resolveBundleElement(Element element) {
    MessageBundleTest bundleAnnotation = element.getAnnotation(MessageBundleTest.class);
    if (bundleAnnotation != null) {
      try {
        // reading a Class value during annotation processing throws MirroredTypeException
        bundleAnnotation.bundle();
        throw new IllegalStateException("Expected an exception");
      } catch (MirroredTypeException e) {
        TypeMirror typeMirror = e.getTypeMirror();
        return processingEnv.getTypeUtils().asElement(typeMirror);
      }
    }
    return element;
  }

  @Override
  protected String getSourceCode(TypeElement bundleType, List<MsgCodeTemplateMethod> methods) {
    StringBuffer methodsCode = new StringBuffer();
    // Counts how often each name appears so overloaded bundle methods get distinct test names:
    // three methods named getMsg become getMsg, getMsg_2 and getMsg_3.
    Map<String,Integer> methodCountByName = new HashMap<String,Integer>();
    for (MsgCodeTemplateMethod method : methods) {
      String methodName = method.getName();
      Integer methodCount = (methodCountByName.get(methodName) != null? methodCountByName.get(methodName) : Integer.valueOf(0));
      methodCountByName.put(methodName, ++methodCount);
      if (methodCount> 1) methodName += "_" + methodCount;
      methodsCode.append(getSourceCode(bundleType, method, methodName));
    }
    
    Map<String, String> conf = new HashMap<String, String>();
    conf.put("process.class", this.getClass().getName());
    conf.put("process.date", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
    conf.put("target.class.name" , getTargetSimpleName(bundleType));
    conf.put("package.name" , bundleType.getEnclosingElement().toString());
    conf.put("methods.code", methodsCode.toString());
    conf.put("bundle.class.name" , bundleType.getSimpleName().toString());
    conf.put("bundle.impl.class.name" , MessageBundleProcessor.getBundleImplClassName(bundleType, false));
    try {
      // A SpringMessageBundle annotation on bundleType selects the Spring class template;
      // otherwise the plain one is used.
      String code = MacroProcessor.replaceProperties(bundleType.getAnnotation(SpringMessageBundle.class) != null? springTemplate: template , conf, "#no_value#");
      return code;
    } catch (PropertyParsingException e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * An empty or null message code only raises a compiler warning attached to the bundle type; the
   * test is still generated.
   */
  private final String getSourceCode(TypeElement bundleType, MsgCodeTemplateMethod method, String testMethodName) {
    if (StringUtils.isEmpty(method.getCode()))
      processingEnv.getMessager().printMessage(Diagnostic.Kind.WARNING, "message code is null", bundleType);
    List<String> params = new ArrayList<String>();
    for (TemplateParam p : method.getParams() )  {
      // Placeholders are literals matched to the parameter type: int and Integer get 0, double and
      // Double get 0.0, and anything else gets a typed null.
      if (int.class.getName().equals(p.getType())) {
        params.add("0") ;
      } else if (double.class.getName().equals(p.getType())) {
        params.add("0.0");
      } else {  
        Class<?> clazz;
        try {
          // Any name Class.forName cannot load, including primitives other than int and double, gets
          // a literal or a typed null built from the type name itself.
          clazz = Class.forName(p.getType());
        } catch (ClassNotFoundException e) {
          if (boolean.class.getName().equals(p.getType())) {
            params.add("false");
          } else if (isNumericPrimitiveName(p.getType())) {
            params.add("(" + p.getType() + ")0");
          } else {
            params.add("(" + p.getType() + ")null");
          }
          continue;
        }
        if (Integer.class.isAssignableFrom(clazz)) {
          params.add("0") ;
        } else if (Double.class.isAssignableFrom(clazz) ){
          params.add("0.0");
        } else {
          // The cast keeps the generated call unambiguous when overloads differ only in reference
          // parameter types, for example (java.lang.String)null.
          params.add("("+ clazz.getName()  + ")null") ;
        }
      }
    }
    Map<String, String> conf = new HashMap<String, String>();
    conf.put("source.class.name.camel", toCamelCase(bundleType));
    conf.put("test.method.name" ,  testMethodName);
    // test.method.name may carry the _n suffix, while method.name stays the bundle method's own
    // name.
    conf.put("method.name",  method.getName());
    conf.put("message.code",  method.getCode());
    // A method taking (int, String) gets the argument text 0,(java.lang.String)null.
    conf.put("input.params", StringUtils.join(params,","));
    try {
      String code = MacroProcessor.replaceProperties(methodTemplate, conf, "#no_value#");
      return code;
    } catch (PropertyParsingException e) {
      throw new RuntimeException(e);
    }

  }

  private static boolean isNumericPrimitiveName(String typeName) {
    return long.class.getName().equals(typeName) || float.class.getName().equals(typeName)
        || short.class.getName().equals(typeName) || byte.class.getName().equals(typeName)
        || char.class.getName().equals(typeName);
  }
  
 
}
