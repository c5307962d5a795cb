/*
 * Annotation processor that turns classes marked Drivable into a generated
 * cn.galvizo.EventDrivenInitializer and classes marked UB into a generated cn.galvizo.UBConfig.
 * The compiler calls init first, which stores the messager, filer and element utilities that the
 * builders and process rely on. In each round, process collects the annotated elements, builds
 * each class with JavaPoet and writes it through the filer. A builder given no elements returns
 * null, and that file is skipped. Errors other than a duplicate file are reported as compile
 * errors.
 */
package cn.galvizo.compiler;

import com.google.auto.service.AutoService;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.TypeSpec;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.FilerException;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

@AutoService(Processor.class)
public class EMProcessor extends AbstractProcessor {

    public Messager mMessager;
    public Filer mFiler;
    public Elements elementUtils;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        mMessager = processingEnvironment.getMessager();
        mFiler = processingEnvironment.getFiler();
        elementUtils = processingEnvironment.getElementUtils();
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }


    /**
     * 生成EventDrivenInitializer类
     */
    private TypeSpec buildInitializerSpec(Set<? extends Element> elements) {

        // Returns null for an empty set so process writes nothing, e.g. in a round that finds no
        // Drivable classes.
        if (elements == null || elements.size() == 0) {
            return null;
        }

        ParameterSpec initApplication = ParameterSpec
                .builder(ClassName.get(elementUtils.getTypeElement("android.app.Application")), "application")
                .build();

        MethodSpec.Builder builder = MethodSpec.methodBuilder("init")
                .addParameter(initApplication)
                .addModifiers(Modifier.PUBLIC);

        // The generated init hands the application to EventDriven before any drivable is constructed.
        String initEventDrivens = "java.util.ArrayList drivables = new java.util.ArrayList();\n"
                + "cn.galvizo.eventdriven.EventDriven.setApplication(application);\n\n\n";
        builder.addCode(initEventDrivens);
        for (Element element : elements) {
            // A non-class element is only reported; it is still cast to TypeElement below.
            if (element.getKind() != ElementKind.CLASS) {
                System.out.println("taget error");
            }
            //解析Drivable注解
            Drivable drivableInfo = element.getAnnotation(Drivable.class);
            // $T writes the class reference with an import, and $S writes the priority as a string
            // literal, e.g. "1000", which the generated comparator parses back with
            // Integer.valueOf.
            builder.addStatement(
                    "drivables.add(new Object[]{$T.class,$S})",
                    ClassName.get((TypeElement) element),
                    drivableInfo.priority()
            );
        }
        // The generated code sorts entries by ascending priority, so "5" runs before "1000". It
        // then constructs each class through its public no-argument constructor, skipping any that
        // throw.
        String sortEventDrivens = "        java.util.Collections.sort(drivables, new java.util.Comparator() {\n"
                + "            @Override\n"
                + "            public int compare(Object o1, Object o2) {\n"
                + "                return Integer.valueOf(((Object[]) o1)[1].toString()) - Integer.valueOf(((Object[]) o2)[1].toString());\n"
                + "            }\n"
                + "        });\n" +
                "\n" +
                "        for (int i = 0; i < drivables.size(); i++) {\n" +
                "            try {\n" +
                "                Class o = (Class) ((Object[]) drivables.get(i))[0];\n" +
                "                o.getConstructor().newInstance();\n" +
                "            } catch (Exception e) {\n" +
                "\n" +
                "            }\n" +
                "\n" +
                "        }";
        builder.addCode(sortEventDrivens);

        MethodSpec initMethod = builder.build();
        // The class carries no package here; process places it in cn.galvizo.
        return TypeSpec.classBuilder("EventDrivenInitializer")
                .addModifiers(Modifier.PUBLIC)
                .addMethod(initMethod)
                .build();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Only Drivable is declared, yet process also reads UB elements from the same round.
        return Collections.singleton(Drivable.class.getCanonicalName());
    }

    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnvironment) {
        try {
            Set<? extends Element> elements = roundEnvironment.getElementsAnnotatedWith(Drivable.class);
            TypeSpec initializer = buildInitializerSpec(elements);
            if (initializer != null) {
                // Both files use fixed names in cn.galvizo, so writing one that already exists raises
                // FilerException, which is only printed; UBConfig below is still generated.
                JavaFile javaFile = JavaFile.builder("cn.galvizo", initializer).build();
                try {
                    javaFile.writeTo(mFiler);
                } catch (FilerException filerException) {
                    filerException.printStackTrace();
                }
            }

            Set<? extends Element> ubEles = roundEnvironment.getElementsAnnotatedWith(UB.class);
            TypeSpec ubConfig = buildConfigSpec(ubEles);
            if (ubConfig != null) {
                JavaFile javaFile = JavaFile.builder("cn.galvizo", ubConfig).build();
                // A FilerException here reaches the outer catch and is printed; any other
                // exception becomes a compile error through printError.
                javaFile.writeTo(mFiler);
            }

        } catch (FilerException filerException) {
            //同名文件重复生成时抛出，只打印
            filerException.printStackTrace();
        } catch (Exception e) {
            printError(e.getMessage());
        }

        // Returning true claims the annotations, so later processors are not offered them.
        return true;
    }

    /**
     * Returns null for no UB elements; otherwise it collects one static statement per ignore flag
     * and per alias.
     */
    private TypeSpec buildConfigSpec(Set<? extends Element> elements) {
        if (elements == null || elements.size() == 0) {
            return null;
        }

        Iterator<? extends Element> iterator = elements.iterator();

        CodeBlock.Builder builder = CodeBlock.builder();

        while (iterator.hasNext()) {
            Element element = iterator.next();
            if (element.getKind() != ElementKind.CLASS) {
                System.out.println("taget error");
            }
            //解析UB注解
            UB ubAnno = element.getAnnotation(UB.class);
            // Keys are simple names, so two UB classes that share a simple name in different
            // packages both add the same entry to ignores.
            if(ubAnno.ignore()){//ignore
                builder.addStatement(
                        "ignores.add($T.class.getSimpleName())",
                        ClassName.get((TypeElement) element)
                );
            }
            // A non-empty alise maps the simple name to that alias; a later class with the same
            // simple name overwrites the earlier mapping.
            if(ubAnno.alise() != null && !ubAnno.alise().equals("")){//alise
                builder.addStatement(
                        "aliesMap.put($T.class.getSimpleName(),$S)",
                        ClassName.get((TypeElement) element),
                        ubAnno.alise()
                );
            }
        }

        // Both fields are typed from raw TypeElements, so the generated declarations are raw List
        // and HashMap.
        TypeElement listElement = elementUtils.getTypeElement("java.util.List");
        TypeElement mapType = elementUtils.getTypeElement("java.util.HashMap");

        FieldSpec ignoreField = FieldSpec.builder(ClassName.get(listElement),"ignores",Modifier.PUBLIC,Modifier.STATIC,Modifier.FINAL)
                .initializer("new java.util.ArrayList<>()", "")
                .build();

        FieldSpec mapField = FieldSpec.builder(ClassName.get(mapType),"aliesMap",Modifier.PUBLIC,Modifier.STATIC,Modifier.FINAL)
        .initializer("new java.util.HashMap<>()", "")
        .build();



        // The statements collected above become a static initializer, so ignores and aliesMap are
        // filled once, when UBConfig is first initialized.
        return TypeSpec.classBuilder("UBConfig")
                .addModifiers(Modifier.PUBLIC)
                .addField(ignoreField)
                .addField(mapField)
                .addStaticBlock(builder.build())
                .build();
    }

    private void printError(String msg) {
        // An ERROR diagnostic makes the compilation fail.
        this.mMessager.printMessage(Diagnostic.Kind.ERROR, msg);
    }
}
